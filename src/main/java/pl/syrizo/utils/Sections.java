/*
 * Collects the direct child sections of source in the order getKeys(false) returns them, skipping
 * plain values; a null source throws NullPointerException.
 */
package pl.syrizo.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class Sections {
    public static List<ConfigurationSection> getSections(ConfigurationSection source){
        List<ConfigurationSection> datas = new ArrayList<>();
        for(String key : source.getKeys(false)){
            if(source.isConfigurationSection(key)){
                datas.add(source.getConfigurationSection(key));
            }
        }
        return datas;
    }
}
