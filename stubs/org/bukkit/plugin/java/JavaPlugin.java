// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

    private final File configFile = new File(Bukkit.getServer().dataFolder, "config.yml");
    private FileConfiguration config;

    public void onEnable(){
    }

    public void onDisable(){
    }

    public Server getServer(){
        return Bukkit.getServer();
    }

    public Command getCommand(String name){
        return getServer().getCommand(name);
    }

    public void saveDefaultConfig(){
        if(!configFile.exists()){
            configFile.getParentFile().mkdirs();
            try {
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
            }catch(IOException e){
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig(){
        if(config == null){
            reloadConfig();
        }
        return config;
    }

    public void saveConfig(){
        getConfig().save(configFile);
    }

    public void reloadConfig(){
        // Loads the file alone; Bukkit also applies the jar's config.yml as defaults.
        config = FileConfiguration.load(configFile);
    }
}
