// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period){
        // The same Runnable scheduled twice replaces its entry.
        tasks.put(task, new long[]{tick + delay, period});
    }

    public void tick(){
        tasks.forEach((task, time) -> {
            if(time[0] <= tick){
                time[0] += time[1];
                task.run();
            }
        });
        tick++;
    }
}
