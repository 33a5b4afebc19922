/*
 * Drives the plugin through text commands given to an in-process Server ("join", "tp", "op", "as",
 * "nticket …"). Each test then checks the console output, the player's world and inventory, and
 * the config.yml saved on disk. Every test starts in a new temporary folder holding a copy of the
 * bundled config.yml, with the Nether opening hour moved twelve hours away from now. Everything
 * printed goes into one buffer. The helpers run and tick empty that buffer before acting, so they
 * return only what their own steps printed. The config file is both an input (edit it with set,
 * then "nticket reload") and an output (read back by open()).
 */
package pl.syrizo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TimeForNetherTest {

    /**
     * Collects all console text, including player messages, because both are written to
     * System.out.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private File configFile;
    private Server server;

    @BeforeEach
    public void start(@TempDir File root) throws Exception {
        configFile = new File(root, "plugins/TimeForNether/config.yml");
        configFile.getParentFile().mkdirs();
        Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
        set("tickets.nether.open.hour", (LocalTime.now().getHour() + 12) % 24);
        // Output is redirected before the Server is built so the enable line is captured. The hour
        // written just above is (now + 12) % 24, for example 14 at 02:xx, so the opening time is
        // far from the current hour.
        System.setOut(new PrintStream(out, true, UTF_8));
        // Building the Server loads and enables the plugin against the config copied above.
        server = new Server(root);
    }

    /**
     * Takes alternating path and value arguments, so set("a.b", 1, "c", true) writes two keys. The
     * plugin sees the edits only after "nticket reload".
     */
    private void set(Object... pathsAndValues){
        FileConfiguration config = FileConfiguration.load(configFile);
        for(int i = 0; i < pathsAndValues.length; i += 2){
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(configFile);
    }

    /**
     * Returns the buffered text and empties the buffer, so the next call starts from nothing.
     */
    private String said(){
        String said = out.toString(UTF_8);
        out.reset();
        return said;
    }

    private String run(String... lines){
        said();
        for(String line : lines){
            server.run(line);
        }
        return said();
    }

    /**
     * Each scheduler tick advances the clock by one and runs any task that is due.
     */
    private String tick(int ticks){
        said();
        for(int i = 0; i < ticks; i++){
            server.getScheduler().tick();
        }
        return said();
    }

    /**
     * Reads the file from disk, so it checks what the plugin saved rather than what it holds in
     * memory.
     */
    private boolean open(){
        return FileConfiguration.load(configFile).getBoolean("tickets.nether.enabledTeleport");
    }

    private String world(){
        return server.getPlayerExact("Steve").getWorld().getName();
    }

    private PlayerInventory inventory(){
        return server.getPlayerExact("Steve").getInventory();
    }

    /**
     * Clearing slot 0 first makes addItem place the item there, because addItem keeps the lowest
     * empty slot. The name set on the meta sticks because the meta object is the item's own.
     */
    private void hold(Material type, String name){
        ItemStack item = new ItemStack(type);
        item.getItemMeta().setDisplayName(name);
        inventory().clear(0);
        inventory().addItem(item);
    }

    /**
     * A refused teleport prints exactly this one line and leaves Steve in "world".
     */
    private void refused(String message){
        assertEquals("[Steve] " + message + "\n", run("tp Steve world_nether"));
        assertEquals("world", world());
    }

    @Test
    public void enableAndDisable(@TempDir File fresh) throws Exception {
        // This is the enable line printed while start() built the first Server.
        assertEquals("[TimeForNether] Plugin enabled!\n", said());
        server = new Server(fresh);
        assertTrue(new File(fresh, "plugins/TimeForNether/config.yml").exists());
        // "stop" disables the plugin of the Server built on the fresh folder.
        assertEquals("[TimeForNether] Plugin disabled!\n", run("stop"));
    }

    @Test
    public void helpForTheConsole(){
        assertTrue(run("nticket").contains("TimeForNether By ExampleAuthor"));
    }

    @Test
    public void reloadReadsTheEditedFile(){
        set("messages.usageOpen", "&cEdited");
        // The "&c" written in the file appears as "§c", and only once the reload has happened.
        assertEquals("§a> Reload completed!\n§cEdited\n", run("nticket reload", "nticket open"));
    }

    @Test
    public void openSavesAndBroadcasts(){
        // A broadcast prints once to the console and once more for each online player.
        assertEquals("§aThe Nether is open!\n[Steve] §aThe Nether is open!\n", run("join Steve", "nticket open nether"));
        assertTrue(open());
    }

    @Test
    public void closeSavesSendsBackAndBroadcasts(){
        run("join Steve", "nticket give Steve nether", "nticket open nether", "tp Steve world_nether");
        assertEquals("world_nether", world());
        assertEquals("§cThe Nether is closed.\n[Steve] §cThe Nether is closed.\n", run("nticket close nether"));
        assertEquals("world", world());
        assertFalse(open());
        set("tickets.end.enabledTeleport", true, "tickets.end.worlds.world", "world_the_end", "tickets.end.worlds.backTo", "world");
        // Steve is in the End when the Nether closes, and he stays there: only players in the
        // closed section's worlds are sent back.
        run("join Steve world_the_end", "nticket reload", "nticket close nether");
        assertEquals("world_the_end", world());
    }

    @Test
    public void giveHandsTheTicket(){
        assertEquals("§aTicket given.\n", run("join Steve", "nticket give Steve nether"));
        ItemStack ticket = inventory().getItem(0);
        assertEquals(Material.PAPER, ticket.getType());
        assertEquals("§6Nether ticket", ticket.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Lets you into the Nether."), ticket.getItemMeta().getLore());
    }

    @Test
    public void clockOpensAndCloses() throws Exception {
        // Waiting until the second is 56 or less leaves a few seconds before the minute changes.
        // The hour and minute written below then still match when the clock check runs.
        while(LocalTime.now().getSecond() > 56){
            Thread.sleep(500);
        }
        LocalTime now = LocalTime.now();
        run("join Steve", "nticket give Steve nether");
        tick(1);
        set("tickets.nether.open.hour", now.getHour(), "tickets.nether.open.minute", now.getMinute());
        run("nticket reload");
        // Expects no output for 119 ticks after the tick above, and the opening on the very next
        // tick.
        assertEquals("", tick(119));
        assertEquals("§aThe Nether is open!\n[Steve] §aThe Nether is open!\n", tick(1));
        assertTrue(open());
        set("tickets.nether.close.hour", now.getHour(), "tickets.nether.close.minute", now.getMinute());
        run("nticket reload", "tp Steve world_nether");
        // Steve was teleported into the Nether just before, so the closing must also send him back
        // to "world".
        assertTrue(tick(120).contains("§cThe Nether is closed."));
        assertFalse(open());
        assertEquals("world", world());
    }

    @Test
    public void ticketLetsInWhileOpenAndIsUsedUp(){
        run("join Steve", "nticket give Steve nether", "nticket open nether");
        // 22:0 is the closing time from the copied config, printed as hour:minute without zero
        // padding.
        assertEquals("[Steve] §aWelcome! The Nether closes at 22:0.\n", run("tp Steve world_nether"));
        assertEquals("world_nether", world());
        // Entering uses up the ticket, so slot 0 is empty again.
        assertNull(inventory().getItem(0));
    }

    @Test
    public void joinInATicketWorldGoesBackToSpawn(){
        assertEquals("[Steve] §eYou are back at spawn.\n", run("join Steve world_nether"));
        assertEquals("world", world());
        // Joining in the normal world produces no message.
        assertEquals("", run("join Alex"));
        assertEquals("world", server.getPlayerExact("Alex").getWorld().getName());
    }

    @Test
    public void playerNeedsPermission(){
        String noPex = "[Steve] §cYou have no permission.\n";
        // Steve is not op, so every permission check fails. The two player commands together give
        // five refusal lines.
        assertEquals(noPex.repeat(5), run("join Steve", "as Steve nticket", "as Steve nticket give Steve nether"));
        assertNull(inventory().getItem(0));
        // Op status grants every permission node.
        assertEquals("[Steve] §aTicket given.\n", run("op Steve", "as Steve nticket give Steve nether"));
    }

    @Test
    public void commandErrors(){
        String section = "§cNo such section.\n";
        assertEquals("§cUsage: /nticket open <section>\n§cUsage: /nticket close <section>\n" + section + section
                + "§cUsage: /nticket give <player> <section>\n§cThat player is offline.\n" + section,
                run("join Steve", "nticket open", "nticket close", "nticket open end", "nticket close end",
                "nticket give Steve", "nticket give Alex nether", "nticket give Steve end"));
        // None of the failing give commands puts a ticket in the inventory.
        assertNull(inventory().getItem(0));
    }

    @Test
    public void gateRefusals(){
        String errorTicket = "§cHold a Nether ticket.";
        run("join Steve");
        // The ticket must be PAPER with the exact ticket name: the empty hand, a named book and
        // plain paper are all refused.
        refused(errorTicket);
        hold(Material.BOOK, "§6Nether ticket");
        refused(errorTicket);
        hold(Material.PAPER, "Paper");
        refused(errorTicket);
        inventory().clear(0);
        // The second ticket merges into slot 0, making an amount of 2. The entry below uses one
        // ticket, leaving 1.
        run("nticket give Steve nether", "nticket give Steve nether");
        refused("§cThe Nether is closed now.");
        run("nticket open nether", "tp Steve world_nether");
        assertEquals(1, inventory().getItem(0).getAmount());
    }
}
