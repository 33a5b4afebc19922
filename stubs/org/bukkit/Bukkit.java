// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static Server server;

    public static Server getServer(){
        return server;
    }

    public static BukkitScheduler getScheduler(){
        return server.getScheduler();
    }

    public static World getWorld(String name){
        return server.getWorld(name);
    }

    /**
     * Skips Bukkit's broadcast permission check.
     */
    public static void broadcastMessage(String message){
        System.out.println(message);
        for(Player player : server.getOnlinePlayers()){
            player.sendMessage(message);
        }
    }
}
