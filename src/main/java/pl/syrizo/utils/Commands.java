/*
 * Command executor for /nticket. With no arguments it prints a help list; otherwise it matches
 * args[0] against reload, open, close and give. open and close write the enabledTeleport flag of a
 * named tickets section, save and reload the config and broadcast the section's message, with
 * close also evicting players. give builds a ticket item from the section's item settings and puts
 * it in an online player's inventory. Feedback text comes from the config, with & turned into the
 * § colour marker.
 */
package pl.syrizo.utils;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pl.syrizo.Main;

public class Commands implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
        if(cmd.getName().equalsIgnoreCase("nticket")) {
            if(args.length == 0){
                // Only players are permission-checked; the console and other non-player senders
                // always pass.
                if(sender instanceof Player && !((Player) sender).hasPermission("nticket.help")){
                    sender.sendMessage(Main.getInstance().getConfig().getString("messages.noPex").replace('&', '§'));
                }else {
                    sender.sendMessage(" ");
                    sender.sendMessage(" ");
                    sender.sendMessage(ChatColor.GREEN + "TimeForNether By ExampleAuthor");
                    sender.sendMessage(" ");
                    sender.sendMessage("  give <player> <ticket_name> - Give ticket for a player");
                    sender.sendMessage("  open <name section> - Open world");
                    sender.sendMessage("  close <name section> - Close world");
                    sender.sendMessage("  reload - Reload configuration");
                    sender.sendMessage(" ");
                    sender.sendMessage(" ");
                }
            }else if(args.length > 0){
                // The reload, open, close and give blocks are separate if statements, so all four
                // permission checks run for every call with arguments: a player lacking any one of
                // those permissions gets a noPex message from that block whatever subcommand was
                // typed, while each action runs only when args[0] matches.
                if(sender instanceof Player && !((Player) sender).hasPermission("nticket.reload")){
                    sender.sendMessage(Main.getInstance().getConfig().getString("messages.noPex").replace('&', '§'));
                }else if(args[0].equalsIgnoreCase("reload")){
                    // Re-reads the config file from disk, so values set in memory but not saved
                    // are lost.
                    Main.getInstance().reloadConfig();
                    sender.sendMessage(ChatColor.GREEN + "> Reload completed!");
                }
                if(sender instanceof Player && !((Player) sender).hasPermission("nticket.open")){
                    sender.sendMessage(Main.getInstance().getConfig().getString("messages.noPex").replace('&', '§'));
                }else if(args[0].equalsIgnoreCase("open")){
                    FileConfiguration config = Main.getInstance().getConfig();
                    // Expects exactly open <section>, e.g. open nether sets
                    // tickets.nether.enabledTeleport to true.
                    if(args.length == 2) {
                        if(config.contains("tickets." + args[1])) {
                            Main.getInstance().getConfig().set("tickets." + args[1] + ".enabledTeleport", true);
                            // Saving before reloading keeps the disk and memory copies equal;
                            // because the flag is now true, Main.check skips its own open
                            // broadcast if the scheduled open time arrives later that day.
                            Main.getInstance().saveConfig();
                            Main.getInstance().reloadConfig();
                            Bukkit.broadcastMessage(config.getString("tickets." + args[1] + ".messages.teleportEnabled").replace('&', '§'));
                        }else
                            sender.sendMessage(Main.getInstance().getConfig().getString("messages.usageOpenSectionError").replace('&', '§'));
                    }else
                        sender.sendMessage(Main.getInstance().getConfig().getString("messages.usageOpen").replace('&', '§'));
                }
                if(sender instanceof Player && !((Player) sender).hasPermission("nticket.close")){
                    sender.sendMessage(Main.getInstance().getConfig().getString("messages.noPex").replace('&', '§'));
                }else if(args[0].equalsIgnoreCase("close")){
                    FileConfiguration config = Main.getInstance().getConfig();
                    if(args.length == 2) {
                        if(config.contains("tickets." + args[1])) {
                            Main.getInstance().getConfig().set("tickets." + args[1] + ".enabledTeleport", false);
                            Main.getInstance().saveConfig();
                            Main.getInstance().reloadConfig();
                            // Called after the false flag is saved and reloaded, since
                            // teleportPlayers reads the flag back from the config to decide which
                            // worlds to empty.
                            Listeners.teleportPlayers();
                            Bukkit.broadcastMessage(config.getString("tickets." + args[1] + ".messages.teleportDisabled").replace('&', '§'));
                        }else
                            sender.sendMessage(Main.getInstance().getConfig().getString("messages.usageOpenSectionError").replace('&', '§'));
                    }else
                        sender.sendMessage(Main.getInstance().getConfig().getString("messages.usageClose").replace('&', '§'));
                }
                if(sender instanceof Player && !((Player) sender).hasPermission("nticket.give")){
                    sender.sendMessage(Main.getInstance().getConfig().getString("messages.noPex").replace('&', '§'));
                }else if(args[0].equalsIgnoreCase("give")){
                    FileConfiguration config = Main.getInstance().getConfig();
                    if(args.length == 3 && args[1] != null) {
                        // The player must be online under the exact name given; give <player>
                        // <ticket_name> needs exactly three arguments.
                        if(args.length == 3 && Bukkit.getServer().getPlayerExact(args[1]) != null){
                            if(config.contains("tickets." + args[2])) {
                                // Material.valueOf throws IllegalArgumentException when item.item
                                // is not the name of a Material constant, for example PAPER.
                                ItemStack ticket = new ItemStack(Material.valueOf(config.getString("tickets." + args[2] + ".item.item")));
                                ItemMeta ticketMeta = ticket.getItemMeta();
                                ticketMeta.setDisplayName(Main.getInstance().getConfig().getString("tickets." + args[2] + ".item.title").replace('&', '§'));
                                ArrayList<String> lore = new ArrayList<String>();
                                // One lore line: gray, then the description with & codes
                                // converted; Listeners matches tickets by material and display
                                // name, not by this lore.
                                lore.add(ChatColor.GRAY + Main.getInstance().getConfig().getString("tickets." + args[2] + ".item.description").replace('&', '§'));
                                ticketMeta.setLore(lore);
                                ticket.setItemMeta(ticketMeta);
                                Bukkit.getServer().getPlayer(args[1]).getInventory().addItem(ticket);
                                sender.sendMessage(Main.getInstance().getConfig().getString("messages.giveItem").replace('&', '§'));
                            }else
                                sender.sendMessage(Main.getInstance().getConfig().getString("messages.usageOpenSectionError").replace('&', '§'));
                        }else
                            sender.sendMessage(Main.getInstance().getConfig().getString("messages.playerOffline").replace('&', '§'));
                    }else
                        sender.sendMessage(Main.getInstance().getConfig().getString("messages.usageGive").replace('&', '§'));
                }
            }
        }
        return false;
    }
}
