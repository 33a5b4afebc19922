/*
 * Enforces ticket access to the configured worlds and moves players out of them. A teleport from
 * another world into a section's world is cancelled unless the held item has the ticket's material
 * and title and the section's enabledTeleport flag is true; an allowed teleport consumes one
 * ticket. teleportPlayers empties every world whose flag is false, and the join handler can send
 * players who log in inside a ticket world to a configured spawn.
 */
package pl.syrizo.utils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import pl.syrizo.Main;

public class Listeners implements Listener {

    @EventHandler
    public void playerTeleport(PlayerTeleportEvent e){
        final Player player = e.getPlayer();
        for(ConfigurationSection data : Sections.getSections(Main.getInstance().getConfig().getConfigurationSection("tickets"))){
            // Each section's worlds.world must name a loaded world, since Bukkit.getWorld returns
            // null otherwise and equals is called on the result.
            if(Bukkit.getWorld(data.getString("worlds.world")).equals(e.getTo().getWorld())){
                // Moves inside the same world, such as ender pearls, pass without a ticket.
                if(player.getWorld().getName().equalsIgnoreCase(data.getString("worlds.world"))){
                    return;
                }
                if(e.getPlayer().getInventory().getItemInMainHand().getItemMeta() == null){
                    player.sendMessage(data.getString("messages.errorTicket").replace('&', '§'));
                    e.setCancelled(true);
                    return;
                }
                // The ticket checks come before the open flag, so a player without a ticket sees
                // errorTicket even while the world is closed.
                if(e.getPlayer().getInventory().getItemInMainHand().getType() != Material.valueOf(data.getString("item.item"))){
                    player.sendMessage(data.getString("messages.errorTicket").replace('&', '§'));
                    e.setCancelled(true);
                    return;
                }
                if(!(data.getString("item.title").replace('&', '§').equals(e.getPlayer().getInventory().getItemInMainHand().getItemMeta().getDisplayName()))){
                    player.sendMessage(data.getString("messages.errorTicket").replace('&', '§'));
                    e.setCancelled(true);
                    return;
                }
                if(!data.getBoolean("enabledTeleport")){
                    player.sendMessage(data.getString("messages.closed").replace('&', '§'));
                    e.setCancelled(true);
                    return;
                }
                // The close time is not zero-padded, e.g. hour 20 and minute 5 give 20:5.
                String txt = data.getString("messages.open").replace("%time%", data.getInt("close.hour") + ":" + data.getInt("close.minute"));
                player.sendMessage(txt.replace('&', '§'));
                final PlayerInventory inv = player.getInventory();
                final int size = inv.getSize();
                // Scans slots from 0 and takes one from the first stack whose display name equals
                // the ticket title.
                for (int slot = 0; slot < size; ++slot) {
                    final ItemStack is = inv.getItem(slot);
                    if (is == null) {
                        continue;
                    }
                    if(is.getType().toString() == data.getString("item.item")){
                        return;
                    }
                    if (is.getItemMeta().getDisplayName().equals(data.getString("item.title").replace('&','§'))) {
                        for(int line = 0; line < is.getItemMeta().getLore().size(); line++){
                            if(!is.getItemMeta().getLore().get(line).equals(data.getString("item.description").replace('&', '§'))){

                            }
                        }
                        // A stack of 3 becomes 2 and the loop stops; a stack of 1 gives 0, so the
                        // slot is cleared and the loop stops.
                        int newAmount = is.getAmount() - 1;
                        if (newAmount > 0) {
                            is.setAmount(newAmount);
                            break;
                        }
                        inv.clear(slot);
                        if (newAmount == 0) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks every section, not just the one being closed, and moves all players in any world
     * whose flag is false to the spawn of its worlds.backTo world.
     */
    public static void teleportPlayers(){
        for(ConfigurationSection data : Sections.getSections(Main.getInstance().getConfig().getConfigurationSection("tickets"))){
            List<Player> onWorld = Bukkit.getWorld(data.getString("worlds.world")).getPlayers();
            if(onWorld != null && !data.getBoolean("enabledTeleport")){
                for(Player player : onWorld){
                    player.teleport(Bukkit.getWorld(data.getString("worlds.backTo")).getSpawnLocation());
                }
                onWorld.clear();
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // Runs when a player joins, so someone who logged out inside a ticket world is moved on
        // the next login whether or not that world is open, to the spawn of
        // teleportOnLogout.worldToBack rather than the section's backTo.
        if(Main.getInstance().getConfig().getBoolean("teleportOnLogout.enable")){
            for(ConfigurationSection data : Sections.getSections(Main.getInstance().getConfig().getConfigurationSection("tickets"))){
                if(p.getWorld().getName().equals(data.getString("worlds.world")) && p.getWorld() != null) {
                    p.teleport(Bukkit.getWorld(Main.getInstance().getConfig().getString("teleportOnLogout.worldToBack")).getSpawnLocation());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("messages.backToSpawnOnLogout")));
                }
            }
        }
    }

}
