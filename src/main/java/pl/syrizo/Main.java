/*
 * Bukkit plugin entry point that opens and closes ticket worlds on a daily clock. onEnable
 * publishes the static instance, writes the default config, registers the listener and the
 * /nticket executor, then starts a repeating check. check compares the current hour and minute
 * with each section under tickets and flips its enabledTeleport flag, saving and reloading the
 * config each time; closing also moves players out through Listeners.teleportPlayers.
 */
package pl.syrizo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

import pl.syrizo.utils.Commands;
import pl.syrizo.utils.CustomMessage;
import pl.syrizo.utils.Listeners;
import pl.syrizo.utils.Sections;

public class Main extends JavaPlugin {

    /**
     * Set first thing in onEnable; getInstance returns null until then.
     */
    private static Main instance;

    @Override
    public void onEnable() {
        instance = this;
        getInstance().saveDefaultConfig();
        check();
        getServer().getPluginManager().registerEvents(new Listeners(), this);
        getCommand("nticket").setExecutor(new Commands());
        chceckDate();
        CustomMessage.startupMessages("enable");
    }

    @Override
    public void onDisable() {
        CustomMessage.startupMessages("disable");
    }

    public static Main getInstance(){
        return instance;
    }

    public void chceckDate(){
        // Runs check on the main thread with no delay and then every 120 ticks, about six seconds
        // at 20 ticks per second, so one matching minute triggers it several times; the
        // enabledTeleport guards make each toggle happen once.
        Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, 0L, 120L);
    }

    public static void check(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Wall-clock time in the default time zone, e.g. 14:05:30 gives hour 14 and minute 5.
        String[] times = sdf.format(cal.getTime()).split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        for(ConfigurationSection data : Sections.getSections(getInstance().getConfig().getConfigurationSection("tickets"))){
            if(hour == data.getInt("open.hour") && minute == data.getInt("open.minute") && !data.getBoolean("enabledTeleport")){
                String path = data.getCurrentPath() + ".enabledTeleport";
                getInstance().getConfig().set(path, true);
                getInstance().saveConfig();
                getInstance().reloadConfig();
                Bukkit.broadcastMessage(data.getString("messages.teleportEnabled").replace('&', '§'));
            }
            if(hour == data.getInt("close.hour") && minute == data.getInt("close.minute") && data.getBoolean("enabledTeleport")){
                String path = data.getCurrentPath() + ".enabledTeleport";
                getInstance().getConfig().set(path, false);
                getInstance().saveConfig();
                getInstance().reloadConfig();
                Listeners.teleportPlayers();
                Bukkit.broadcastMessage(data.getString("messages.teleportDisabled").replace('&', '§'));
            }
        }
    }

}
