/*
 * Tests the fishing crystals. Each test puts crystal names in a rod's lore, drops a raw fish at
 * the fisher and fires a fish event for that item. It then reads the item back to see what the
 * handlers did to the catch. Configuration is written into the plug-in's folder and reloaded
 * before any event is fired. Random effects are retried with repeatUntil until they show.
 */
package com.renlara.crystals;

import static org.junit.jupiter.api.Assertions.*;

import com.renlara.crystals.crystal.Crystal;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerFishEvent.State;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class FishingTest extends ServerTest {

    /** Writes one of the plug-in's crystal configurations and reloads it. */
    static void configure(RenlaRaCrystals plugin, String file, String yaml) {
        try {
            // The YAML is written as UTF-8 bytes, replacing any file of that name. An I/O failure
            // becomes an AssertionError, so the test fails there instead of every caller declaring
            // a checked exception.
            Files.write(Paths.get("plugins/RenlaRaCrystals/CrystalConfigurations", file), yaml.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Reloading after the write makes the plug-in read the new file before the test fires any
        // event.
        plugin.reload();
    }

    /** A Locksmith reward that gives the finder a crystal through the plug-in's own command. */
    static void rewardCrystal(RenlaRaCrystals plugin) {
        // The only reward has chance 1 and one command. That command gives a named crystal to the
        // {username} placeholder, which a test can detect as a crystal in the fisher's inventory.
        configure(plugin, "locksmith.yml", "rewards:\n  Crystal:\n    chance: 1\n    commands: ['givecrystal blinding_i {username}']\n");
    }

    /**
     * Joins a fresh player for each test and puts the crystal-bearing rod in their hand.
     */
    Player fisher(Crystal... crystals) {
        Player a = server.join("Alice");
        a.setItemInHand(enchanted(Material.FISHING_ROD, crystals));
        return a;
    }

    ItemStack fish(Player a, State state, short kind) {
        // Kind is the fish's durability: 0 cod, 1 salmon, 2 clownfish.
        Item caught = world.dropItemNaturally(a.getLocation(), new ItemStack(Material.RAW_FISH, 1, kind));
        fire(new PlayerFishEvent(a, caught, state));
        // The stack is read after the event, so whatever the handlers changed on the dropped item
        // shows.
        return caught.getItemStack();
    }

    @Test
    void treasureTurnsTheCatchIntoTreasure() {
        // The treasure table's one entry is 100% three diamonds, so once the crystal fires, the
        // catch must be exactly DIAMOND x3.
        configure(plugin, "treasure.yml", "treasures: ['100% DIAMOND 3']\n");
        Player a = fisher(Crystal.TREASURE_II);
        assertTrue(repeatUntil(200, () -> {
            ItemStack got = fish(a, State.CAUGHT_FISH, (short) 0);
            return got.getType() == Material.DIAMOND && got.getAmount() == 3;
        }));
        assertTrue(a.getMessages().get(a.getMessages().size() - 1).contains("Treasure II"));
    }

    @Test
    void cookAndDoubleCatchCookAndDoubleTheFishOfEachKind() {
        Player a = fisher(Crystal.COOK_I, Crystal.DOUBLE_CATCH_I);
        // Cod (0) and salmon (1) must both come back cooked, keep their kind, and double from 1 to
        // 2.
        for (short kind = 0; kind <= 1; kind++) {
            ItemStack got = fish(a, State.CAUGHT_FISH, kind);
            assertEquals(Material.COOKED_FISH, got.getType());
            assertEquals(kind, got.getDurability());
            assertEquals(2, got.getAmount());
        }
        // The clownfish's amount is not checked, only that it stays raw and keeps kind 2.
        ItemStack clownfish = fish(a, State.CAUGHT_FISH, (short) 2);
        assertEquals(Material.RAW_FISH, clownfish.getType(), "only cod and salmon cook");
        assertEquals(2, clownfish.getDurability());
    }

    @Test
    void onlyACatchCounts() {
        configure(plugin, "treasure.yml", "treasures: ['100% DIAMOND 3']\n");
        rewardCrystal(plugin);
        Player a = fisher(Crystal.TREASURE_II, Crystal.COOK_I, Crystal.DOUBLE_CATCH_I, Crystal.LOCKSMITH_II);
        // FISHING is the cast, not a catch. Across 200 casts with every fishing crystal present,
        // the fish must stay one raw fish and no message may be sent.
        assertFalse(repeatUntil(200, () -> {
            ItemStack got = fish(a, State.FISHING, (short) 0);
            return got.getType() != Material.RAW_FISH || got.getAmount() != 1;
        }));
        assertTrue(a.getMessages().isEmpty());
    }

    @Test
    void locksmithRunsARewardCommandOnACatch() {
        rewardCrystal(plugin);
        Player a = fisher(Crystal.LOCKSMITH_II);
        // A million tries allows for a rare reward. Success is a crystal in slot 1, beside the
        // rod.
        assertTrue(repeatUntil(1000000, () -> {
            fish(a, State.CAUGHT_FISH, (short) 0);
            return Crystal.isCrystal(a.getInventory().getItem(1));
        }));
        assertTrue(a.getMessages().get(a.getMessages().size() - 1).contains("You found a"));
    }
}
