// Stand-in for a Minecraft server and the Bukkit API: loads the plug-in, reads the console.
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final File dataFolder;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final JavaPlugin plugin;

    public Server(File root) throws Exception {
        Bukkit.server = this;
        for(String name : new String[]{"world", "world_nether", "world_the_end"}){
            worlds.put(name, new World(name));
        }
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        dataFolder = new File(root, "plugins/" + yml.get("name"));
        for(Object name : ((Map<?, ?>) yml.get("commands")).keySet()){
            commands.put(name.toString(), new Command(name.toString()));
        }
        plugin = (JavaPlugin) Class.forName(yml.get("main").toString()).getConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while(in.hasNextLine()){
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        String line;
        do {
            line = lines.poll(50, TimeUnit.MILLISECONDS);
            if(line == null){
                server.getScheduler().tick();
            }
        }while(line == null || server.run(line));
        System.exit(0);
    }

    public boolean run(String line){
        String[] words = line.trim().split(" +");
        try {
            switch(words[0]){
                case "stop":
                    plugin.onDisable();
                    return false;
                case "join":
                    Player player = new Player(words[1], getWorld(words.length > 2 ? words[2] : "world"));
                    players.put(words[1].toLowerCase(), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                    break;
                case "op":
                    getPlayerExact(words[1]).setOp(true);
                    break;
                case "as":
                    dispatch(getPlayerExact(words[1]), Arrays.copyOfRange(words, 2, words.length));
                    break;
                case "tp":
                    getPlayerExact(words[1]).teleport(getWorld(words[2]).getSpawnLocation());
                    break;
                default:
                    dispatch(System.out::println, words);
            }
        }catch(RuntimeException e){
            System.out.println("Error: " + e);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String[] words){
        Command command = commands.get(words[0].toLowerCase());
        if(command == null){
            sender.sendMessage("Unknown command.");
        }else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public Command getCommand(String name){
        return commands.get(name);
    }

    public PluginManager getPluginManager(){
        return pluginManager;
    }

    public BukkitScheduler getScheduler(){
        return scheduler;
    }

    public World getWorld(String name){
        return worlds.get(name);
    }

    public Collection<Player> getOnlinePlayers(){
        return players.values();
    }

    public Player getPlayerExact(String name){
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(String name){
        // Exact lookup only, unlike Bukkit, whose getPlayer also matches name prefixes.
        return getPlayerExact(name);
    }
}
