/*
 * Drives the plugin through a test server and checks what players and the console are told, what
 * lands in inventories and files, and how many scheduled tasks are running. Each test joins fresh
 * players, and the GUI tests depend on slot numbers: the crystal held in slot 0, the target items
 * in slots 1 and 2.
 */
package com.renlara.crystals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlara.crystals.crystal.Crystal;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Start and stop, /givecrystal and applying a crystal. */
public class CoreTest extends ServerTest {

    @Test
    void startWritesDefaultsRegistersAndStopSaves() throws Exception {
        File folder = new File("plugins/RenlaRaCrystals");
        assertTrue(new File(folder, "CrystalConfigurations/locksmith.yml").exists());
        assertTrue(new File(folder, "CrystalConfigurations/treasure.yml").exists());
        String log = String.join("\n", server.getConsoleSender().getMessages());
        assertTrue(log.contains("Loaded locksmith reward") && log.contains("Loaded treasure reward") && log.contains("started"), log);
        assertNotNull(server.getPluginCommand("givecrystal"));
        assertNotNull(plugin.getPlace_storage());
        // Eight repeating tasks are running after start.
        assertEquals(8, server.getScheduler().getPendingTasks().size());

        // A user's edits are kept at the next start.
        Files.write(new File(folder, "config.yml").toPath(), "prefix: '&c[Mine]'".getBytes());
        // The config is written before the reload so it is read again from disk; '&c' becomes the
        // red colour code.
        plugin.reload();
        assertEquals(ChatColor.RED + "[Mine]", plugin.getConfiguration().getPrefix());

        Player alice = server.join("Alice");
        world.getBlockAt(3, 64, 3).setType(Material.STONE);
        fire(new BlockPlaceEvent(world.getBlockAt(3, 64, 3), alice));
        server.getPluginManager().disablePlugin(plugin);
        // Disabling leaves no scheduled task behind, and the placed block from this test is saved
        // on the way down.
        assertEquals(0, server.getScheduler().getPendingTasks().size());
        assertEquals(Arrays.asList("3,64,3"), Files.readAllLines(new File("world/mc_legends_crystals_data/0-0.txt").toPath()));
        assertTrue(last(server.getConsoleSender().getMessages()).contains("shutdown"));
    }

    @Test
    void giveCrystalGivesItAndConfirms() {
        Player alice = server.join("Alice");
        server.dispatchCommand(server.getConsoleSender(), "givecrystal poison_ii Alice");
        assertEquals(Crystal.POISON_II, Crystal.getCrystal(alice.getInventory().getItem(0)));
        assertTrue(last(alice.getMessages()).contains("You have been given a"));
        List<String> console = server.getConsoleSender().getMessages();
        assertTrue(last(console).contains("You have given a"));
        // The usage text shows up only on a failed command, so its absence confirms the command
        // succeeded.
        assertFalse(String.join("\n", console).contains("<crystal> <player>"));

        // Slots 1 to 35 are filled and slot 0 already holds a crystal, so the second crystal
        // cannot fit and must be dropped at the player's feet.
        for (int slot = 1; slot < 36; slot++) alice.getInventory().setItem(slot, new ItemStack(Material.DIRT));
        server.dispatchCommand(server.getConsoleSender(), "givecrystal poison_i Alice");
        boolean dropped = false;
        for (Entity e : alice.getWorld().getEntities())
            dropped |= e instanceof Item && Crystal.getCrystal(((Item) e).getItemStack()) == Crystal.POISON_I;
        assertTrue(dropped, "a crystal that does not fit is dropped");
    }

    @Test
    void giveCrystalErrorPaths() {
        Player bob = server.join("Bob");
        assertTrue(command(bob, "givecrystal poison_i Bob").contains("You do not have permission"));
        bob.setOp(true);
        assertTrue(command(bob, "givecrystal poison_i").contains("Usage: /givecrystal"));
        String unknown = command(bob, "givecrystal nosuch Bob");
        // The list uses lower-case enum names that the command accepts, not display names such as
        // "Poison I".
        assertTrue(unknown.contains("Valid crystals: poison_i, poison_ii,") && !unknown.contains("Poison I"), unknown);
        assertTrue(command(bob, "givecrystal poison_i Nobody").contains("find an online player with that name"));
        // Slot 0 is still empty, so none of the failed commands gave Bob anything.
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void applyingCrystalThroughTheGui() {
        Player alice = server.join("Alice");
        server.dispatchCommand(server.getConsoleSender(), "givecrystal poison_i Alice");
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        alice.getInventory().setItem(1, sword);
        alice.getInventory().setItem(2, new ItemStack(Material.BOW));

        assertTrue(fire(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, alice.getItemInHand())).isCancelled());
        Inventory gui = alice.getOpenInventory().getTopInventory();
        assertEquals(ChatColor.GREEN + "Crystal GUI - POISON_I", gui.getTitle());
        // The GUI has 36 slots, one for each main inventory slot, and each fitting item sits in
        // its own slot number.
        assertEquals(36, gui.getSize());
        assertNotNull(gui.getItem(1));
        // The bow in slot 2 does not fit a Poison crystal, so its GUI slot stays empty.
        assertNull(gui.getItem(2));

        assertTrue(fire(new InventoryClickEvent(alice, gui, 1)).isCancelled());
        assertEquals(Arrays.asList(Crystal.POISON_I), Crystal.getItemEnchants(alice.getInventory().getItem(1)));
        // The hand held a single crystal, so applying it empties the hand rather than lowering the
        // count.
        assertNull(alice.getItemInHand());
        assertNull(alice.getOpenInventory());
        assertTrue(last(alice.getMessages()).endsWith("(Poison I)"));
    }

    @Test
    void higherTierReplacesLowerAndLowerIsRefused() {
        Player alice = server.join("Alice");
        alice.getInventory().setItem(1, enchanted(Material.IRON_SWORD, Crystal.POISON_I));
        alice.setItemInHand(Crystal.getCrystalItem(Crystal.POISON_II));
        fire(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, alice.getItemInHand()));
        fire(new InventoryClickEvent(alice, alice.getOpenInventory().getTopInventory(), 1));
        assertEquals(Arrays.asList(Crystal.POISON_II.getName()), alice.getInventory().getItem(1).getItemMeta().getLore());

        alice.setItemInHand(Crystal.getCrystalItem(Crystal.POISON_I));
        fire(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, alice.getItemInHand()));
        // The only fitting item already has the higher tier, so no GUI opens and the player is
        // told why.
        assertNull(alice.getOpenInventory());
        assertTrue(last(alice.getMessages()).contains("Nothing you carry can take this crystal"));
    }

    private String command(CommandSender sender, String line) {
        server.dispatchCommand(sender, line);
        // Casts the sender to Player, so only players can be passed; the last message is returned
        // with colour codes stripped.
        return ChatColor.stripColor(last(((Player) sender).getMessages()));
    }

    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }
}
