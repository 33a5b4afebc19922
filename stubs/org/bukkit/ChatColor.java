// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    /**
     * Only two colours exist here, unlike Bukkit's full set.
     */
    GREEN('a'), GRAY('7');

    private final char code;

    ChatColor(char code){
        this.code = code;
    }

    @Override
    public String toString(){
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text){
        return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
