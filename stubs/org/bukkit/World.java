// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {

    private final String name;

    World(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public List<Player> getPlayers(){
        List<Player> players = new ArrayList<>(Bukkit.server.getOnlinePlayers());
        players.removeIf(player -> player.getWorld() != this);
        return players;
    }

    public Location getSpawnLocation(){
        return new Location(this);
    }
}
