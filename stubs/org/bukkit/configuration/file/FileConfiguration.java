// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private FileConfiguration(Map<String, Object> map){
        super(map, "");
    }

    public static FileConfiguration load(File file){
        try(Reader in = Files.newBufferedReader(file.toPath())){
            return new FileConfiguration(new Yaml().load(in));
        }catch(IOException e){
            // Throws, unlike YamlConfiguration.loadConfiguration, which logs and returns an empty
            // configuration.
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file){
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer out = Files.newBufferedWriter(file.toPath())){
            new Yaml(options).dump(map, out);
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }
}
