/*
 * Tests block placing and breaking against a running test server: placed blocks are tracked per
 * chunk, saved to a text file when the chunk or world unloads and read back on load, while tool
 * and armour crystals change drops, break extra blocks, or show fake blocks to a client. Helpers
 * mimic a player digging or placing and read the world's item drops; shown() decodes the
 * multi-block-change packets a player was sent, so the Frostbite and Snowy tests check what the
 * client sees rather than the real world.
 */
package com.renlara.crystals;

import static org.junit.jupiter.api.Assertions.*;

import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.crystal_listeners.FrostbiteListener;
import com.renlara.crystals.events.InfusionBlockBreakEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import net.minecraft.server.v1_7_R4.Packet;
import net.minecraft.server.v1_7_R4.PacketPlayOutMultiBlockChange;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BlocksTest extends ServerTest {

    /** Cancels the Infusion break of one block, as a protection plug-in would. */
    public static class Protect implements Listener {
        /**
         * The one block whose Infusion break is cancelled; it must be set before the listener is
         * registered.
         */
        Block kept;

        @EventHandler
        public void on(InfusionBlockBreakEvent e) {
            // A distance of exactly 0 means the same block position, so only the kept block is
            // protected.
            if (e.getBlock().getLocation().distance(kept.getLocation()) == 0) e.setCancelled(true);
        }
    }

    void dig(Player p, Block b) {
        // Breaks the block only when no listener cancelled the event, which is how crystal and
        // storage listeners get to act, or veto, before the block turns to drops.
        if (!fire(new BlockBreakEvent(b, p)).isCancelled()) b.breakNaturally(p.getItemInHand());
    }

    Block placed(Player p, int x, int y, int z, Material type) {
        Block b = world.getBlockAt(x, y, z);
        // The type is set before the place event is fired, so listeners see the placed block
        // already in the world.
        b.setType(type);
        fire(new BlockPlaceEvent(b, p));
        return b;
    }

    boolean stored(Block b) {
        // Looks only in chunk (0, 0), so the blocks passed here must have x and z in 0 to 15.
        return plugin.getPlace_storage().getStorage(world).getChunkData(0, 0).containsBlock(b);
    }

    int drops(Material type) {
        int n = 0;
        for (Entity e : world.getEntities())
            if (e instanceof Item && ((Item) e).getItemStack().getType() == type) n += ((Item) e).getItemStack().getAmount();
        return n;
    }

    /** What the client was last shown at each position (block id), read as a client reads the packets. */
    static Map<List<Integer>, Integer> shown(Player p) throws Exception {
        Map<List<Integer>, Integer> seen = new HashMap<List<Integer>, Integer>();
        // Later packets overwrite earlier ones for the same position, which gives the last block
        // shown there.
        for (Packet o : ((CraftPlayer) p).getHandle().playerConnection.sent_packets) {
            if (!(o instanceof PacketPlayOutMultiBlockChange)) continue;
            PacketPlayOutMultiBlockChange k = (PacketPlayOutMultiBlockChange) o;
            // Each record is 4 bytes, two unsigned shorts, so the byte length must be four times
            // the record count.
            assertEquals(k.records.length / 4, k.count, "count of records");
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(k.records));
            for (int i = 0; i < k.count; i++) {
                int pos = in.readUnsignedShort();
                // The position short holds x in its top 4 bits, z in the next 4 and y in the low
                // 8, and the second short holds the block id above 4 data bits; for example 0x2A40
                // in chunk (0, 0) gives x 2, y 64, z 10.
                seen.put(Arrays.asList(k.chunk.x * 16 + (pos >> 12), pos & 255, k.chunk.z * 16 + (pos >> 8 & 15)), in.readUnsignedShort() >> 4);
            }
        }
        return seen;
    }

    @Test
    void placedBlockIsStoredSavedReloadedAndForgottenWhenBroken() throws Exception {
        Player a = server.join("Alice");
        Block b = placed(a, 3, 70, 5, Material.STONE);
        assertTrue(stored(b));
        world.unloadChunk(0, 0);
        // Unloading the chunk writes each placed block as an "x,y,z" line into a file named after
        // the chunk coordinates.
        assertTrue(Files.readAllLines(Paths.get("world/mc_legends_crystals_data/0-0.txt")).contains("3,70,5"));
        world.loadChunk(0, 0);
        assertTrue(stored(b));
        dig(a, b);
        assertFalse(stored(b));
    }

    @Test
    void aWorldLoadedLaterSavesItsPlacedBlocksWhenItUnloads() throws Exception {
        // The old folder is deleted first, so the file checked below can only come from this
        // unload.
        delete(new File("nether"));
        World nether = server.createWorld("nether");
        Block b = nether.getBlockAt(1, 70, 1);
        b.setType(Material.STONE);
        fire(new BlockPlaceEvent(b, server.join("Alice")));
        // A world created after enable must still get storage, be saved on unload and then be
        // dropped.
        server.unloadWorld(nether, true);
        assertEquals(Arrays.asList("1,70,1"), Files.readAllLines(Paths.get("nether/mc_legends_crystals_data/0-0.txt")));
        assertNull(plugin.getPlace_storage().getStorage(nether));
    }

    @Test
    void duplicateDoublesNaturalDropsOnly() {
        Player a = server.join("Alice");
        a.setItemInHand(enchanted(Material.DIAMOND_PICKAXE, Crystal.DUPLICATE_I));
        Block natural = world.getBlockAt(1, 60, 1);
        natural.setType(Material.STONE);
        dig(a, natural);
        dig(a, placed(a, 2, 60, 1, Material.DIRT));
        // The natural stone is doubled to 2 cobblestone, but the placed dirt, still marked as
        // placed when Duplicate reads it, drops only 1.
        assertEquals(2, drops(Material.COBBLESTONE));
        assertEquals(1, drops(Material.DIRT));
    }

    @Test
    void blazingTouchSmeltsOreOnly() {
        Player a = server.join("Alice");
        a.setItemInHand(enchanted(Material.IRON_PICKAXE, Crystal.BLAZING_TOUCH_I));
        Block ore = world.getBlockAt(1, 60, 1), dirt = world.getBlockAt(2, 60, 1);
        ore.setType(Material.IRON_ORE);
        dirt.setType(Material.DIRT);
        dig(a, ore);
        dig(a, dirt);
        assertEquals(Material.AIR, ore.getType());
        // The ore comes out smelted as an ingot, while the dirt, which is not an ore, drops as
        // itself.
        assertEquals(1, drops(Material.IRON_INGOT));
        assertEquals(0, drops(Material.IRON_ORE));
        assertEquals(1, drops(Material.DIRT));
    }

    @Test
    void infusionBreaksTheCubeAroundButBedrockAndCancelledBlocks() {
        Player a = server.join("Alice");
        Protect protect = new Protect();
        protect.kept = world.getBlockAt(7, 80, 8);
        server.getPluginManager().registerEvents(protect, plugin);
        for (int r = 1; r <= 2; r++) {
            a.setItemInHand(enchanted(Material.DIAMOND_PICKAXE, r == 1 ? Crystal.INFUSION_I : Crystal.INFUSION_II));
            for (int x = -3; x <= 3; x++) for (int y = -3; y <= 3; y++) for (int z = -3; z <= 3; z++)
                world.getBlockAt(8 + x, 80 + y, 8 + z).setType(x == 1 && y == 0 && z == 0 ? Material.BEDROCK : Material.STONE);
            dig(a, world.getBlockAt(8, 80, 8));
            for (int x = -3; x <= 3; x++) for (int y = -3; y <= 3; y++) for (int z = -3; z <= 3; z++) {
                // near is the largest of the three offsets being at most r; for r = 1, (1, 1, -1)
                // is near and becomes air, while (2, 0, 0) stays stone.
                boolean axis = y == 0 && z == 0, near = Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) <= r;
                // On the x axis the bedrock at +1 survives and so does the stone at -1, the block
                // Protect keeps; every other near block becomes air.
                Material expected = axis && x == 1 ? Material.BEDROCK : axis && x == -1 || !near ? Material.STONE : Material.AIR;
                assertEquals(expected, world.getBlockAt(8 + x, 80 + y, 8 + z).getType(), "r" + r + " at " + x + "," + y + "," + z);
            }
        }
    }

    @Test
    void locksmithRunsARewardCommandWhenMining() {
        FishingTest.rewardCrystal(plugin);
        Player a = server.join("Alice");
        a.setItemInHand(enchanted(Material.DIAMOND_PICKAXE, Crystal.LOCKSMITH_II));
        Block b = world.getBlockAt(1, 60, 1);
        b.setType(Material.STONE);
        // The break event is fired again and again, up to the given bound, until a crystal shows
        // up in inventory slot 1.
        assertTrue(repeatUntil(1000000, () -> {
            fire(new BlockBreakEvent(b, a));
            return Crystal.isCrystal(a.getInventory().getItem(1));
        }));
        assertTrue(a.getMessages().get(a.getMessages().size() - 1).contains("You found a"));
    }

    @Test
    void frostbiteFreezesTheVictimInIceForFiveSeconds() throws Exception {
        Player a = server.join("Alice"), b = server.join("Bob");
        a.setItemInHand(enchanted(Material.DIAMOND_SWORD, Crystal.FROSTBITE_I));
        // The hit is repeated, up to the given bound, until Frostbite freezes Bob.
        assertTrue(repeatUntil(1600, () -> {
            fire(new EntityDamageByEntityEvent(a, b, 1));
            return FrostbiteListener.frozen_players.contains("Bob");
        }));
        tick(1);
        Set<List<Integer>> around = new HashSet<List<Integer>>(), ice = new HashSet<List<Integer>>();
        for (int x = -1; x <= 1; x++) for (int y = 64; y <= 66; y++) for (int z = -1; z <= 1; z++)
            if (x != 0 || z != 0 || y == 66) around.add(Arrays.asList(x, y, z));
        // 79 is the block id these packets give for ice.
        for (Map.Entry<List<Integer>, Integer> e : shown(b).entrySet()) if (e.getValue() == 79) ice.add(e.getKey());
        assertEquals(around, ice);
        Location at = b.getLocation(), turned = at.clone();
        turned.setPitch(30);
        assertTrue(fire(new PlayerMoveEvent(b, at, at.clone().add(1, 0, 0))).isCancelled());
        // A move that only changes pitch is allowed, while any change of position is cancelled
        // during the freeze.
        assertFalse(fire(new PlayerMoveEvent(b, at, turned)).isCancelled());
        // After 100 ticks, five seconds at 20 ticks a second, every ice position has been shown as
        // air (id 0) again and movement is free.
        tick(100);
        for (List<Integer> p : around) assertEquals(0, (int) shown(b).get(p));
        assertFalse(fire(new PlayerMoveEvent(b, at, at.clone().add(1, 0, 0))).isCancelled());
    }

    @Test
    void snowyLeavesASnowTrailThatMeltsButNotOverRealBlocks() throws Exception {
        Player a = server.join("Alice");
        // getArmorContents puts the boots first, so only the boots carry the crystal.
        a.getInventory().setArmorContents(new ItemStack[]{enchanted(Material.IRON_BOOTS, Crystal.SNOWY_I), null, null, null});
        world.getBlockAt(2, 63, 0).setType(Material.STONE);
        world.getBlockAt(4, 63, 0).setType(Material.STONE);
        Location from = a.getLocation();
        fire(new PlayerMoveEvent(a, from, from.clone().add(2, 0, 0)));
        fire(new PlayerMoveEvent(a, from.clone().add(2, 0, 0), from.clone().add(4, 0, 0)));
        fire(new PlayerMoveEvent(a, from.clone().add(4, 0, 0), from.clone().add(6, 0, 0)));
        tick(1);
        // Stone lies under x 2 and 4 but not under x 6, so snow is shown only above solid ground.
        assertNull(shown(a).get(Arrays.asList(6, 64, 0)), "no snow over air");
        List<Integer> first = Arrays.asList(2, 64, 0), second = Arrays.asList(4, 64, 0);
        assertEquals(78, (int) shown(a).get(first));
        assertEquals(78, (int) shown(a).get(second));
        // A real block now sits where the second patch of snow is shown.
        world.getBlockAt(4, 64, 0).setType(Material.STONE);
        tick(40);
        assertEquals(0, (int) shown(a).get(first));
        // When the trail melts the first patch is shown as air again, but the second is not,
        // because that would hide the real block.
        assertNotEquals(0, (int) shown(a).get(second));
    }
}
