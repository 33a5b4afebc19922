// Bukkit API stand-in.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class ConfigurationSection {

    protected final Map<String, Object> map;
    private final String path;

    protected ConfigurationSection(Map<String, Object> map, String path){
        this.map = map;
        this.path = path;
    }

    private Object get(String key){
        Object value = map;
        for(String part : key.split("\\.")){
            value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
        }
        return value;
    }

    public String getCurrentPath(){
        return path;
    }

    public Set<String> getKeys(boolean deep){
        // Ignores deep and gives top-level keys only, unlike Bukkit.
        return map.keySet();
    }

    public boolean contains(String key){
        return get(key) != null;
    }

    public boolean isConfigurationSection(String key){
        return get(key) instanceof Map;
    }

    public ConfigurationSection getConfigurationSection(String key){
        Object value = get(key);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, path.isEmpty() ? key : path + "." + key) : null;
    }

    public String getString(String key){
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key){
        return get(key) instanceof Number value ? value.intValue() : 0;
    }

    public boolean getBoolean(String key){
        return Boolean.TRUE.equals(get(key));
    }

    public void set(String key, Object value){
        String[] parts = key.split("\\.");
        Map<String, Object> section = map;
        for(int i = 0; i < parts.length - 1; i++){
            section = (Map<String, Object>) section.computeIfAbsent(parts[i], part -> new LinkedHashMap<>());
        }
        // A null value is stored here; Bukkit removes the key instead.
        section.put(parts[parts.length - 1], value);
    }
}
