// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private World world;
    private boolean op;

    public Player(String name, World world){
        this.name = name;
        this.world = world;
    }

    public void sendMessage(String message){
        System.out.println("[" + name + "] " + message);
    }

    public void setOp(boolean op){
        this.op = op;
    }

    public boolean hasPermission(String node){
        // Every node follows op status alone; the node is ignored.
        return op;
    }

    public World getWorld(){
        return world;
    }

    public PlayerInventory getInventory(){
        return inventory;
    }

    public void teleport(Location to){
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, to);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if(!event.isCancelled()){
            world = to.getWorld();
        }
    }
}
