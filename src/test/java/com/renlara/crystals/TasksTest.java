/*
 * Tests the crystals that the plug-in's repeating tasks apply from worn armour and the held item.
 * Each test equips lore-marked items, advances the scheduler by whole seconds of 20 ticks, then
 * checks potion effects, maximum health, health or food. Effects are checked by type and
 * amplifier, and removing the item must take the effect away again.
 */
package com.renlara.crystals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.utils.PotionUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The worn and held crystals, run by the tasks every second. */
public class TasksTest extends ServerTest {

    private Player alice;

    @BeforeEach
    void join() {
        // Each test starts with the same freshly joined player, created after the server start.
        alice = server.join("Alice");
    }

    @Test
    void hasteFollowsTheHeldToolsTierAndLeavesWithIt() {
        alice.setItemInHand(enchanted(Material.IRON_PICKAXE, Crystal.HASTE_II));
        tick(20);
        assertEffects(PotionEffectType.FAST_DIGGING, 1);
        alice.setItemInHand(enchanted(Material.IRON_PICKAXE, Crystal.HASTE_I));
        tick(20);
        assertEffects(PotionEffectType.FAST_DIGGING, 0);
        alice.setItemInHand(null);
        tick(20);
        // With nothing held, no effect may remain.
        assertEquals(0, alice.getActivePotionEffects().size());
    }

    @Test
    void helmetChestplateAndBootsGiveTheirEffects() {
        wear(enchanted(Material.IRON_BOOTS, Crystal.JUMP_I, Crystal.AGILITY_II), enchanted(Material.IRON_CHESTPLATE, Crystal.NETHER_SKIN_I),
                enchanted(Material.IRON_HELMET, Crystal.VISIONARY_I));
        tick(20);
        assertEffects(PotionEffectType.JUMP, 0);
        assertEffects(PotionEffectType.SPEED, 1);
        assertEffects(PotionEffectType.FIRE_RESISTANCE, 0);
        assertEffects(PotionEffectType.NIGHT_VISION, 0);
        // Exactly four effects, one for each crystal worn.
        assertEquals(4, alice.getActivePotionEffects().size());
    }

    @Test
    void toughnessAddsHalfAHeartPerPiece() {
        wear(enchanted(Material.IRON_BOOTS, Crystal.TOUGHNESS_I), enchanted(Material.IRON_HELMET, Crystal.TOUGHNESS_I));
        tick(20);
        // Two Toughness pieces at one health each add 2 to the default 20.
        assertEquals(22.0, alice.getMaxHealth());
        wear(null, null);
        tick(20);
        assertEquals(20.0, alice.getMaxHealth());
    }

    @Test
    void jacketHealsFasterWithMorePieces() {
        alice.setHealth(10);
        wear(enchanted(Material.IRON_BOOTS, Crystal.JACKET_I), null);
        // With one Jacket piece, health is unchanged after 60 ticks and rises by 1 by tick 80.
        tick(60);
        assertEquals(10.0, alice.getHealth());
        tick(20);
        assertEquals(11.0, alice.getHealth());
        ItemStack jacket = enchanted(Material.IRON_BOOTS, Crystal.JACKET_I);
        alice.getInventory().setArmorContents(new ItemStack[] {jacket, jacket, jacket, jacket});
        tick(60);
        // With four pieces, the next 60 ticks raise health from 11 to 14.
        assertEquals(14.0, alice.getHealth());
    }

    @Test
    void replenishFeedsEveryThirtySeconds() {
        alice.setFoodLevel(10);
        wear(null, enchanted(Material.IRON_HELMET, Crystal.REPLENISH_I));
        // With the tick from server start, 600 ticks have passed, which is the first 30-second
        // feed. After another 600 comes the second.
        tick(599);
        assertEquals(11, alice.getFoodLevel());
        tick(600);
        assertEquals(12, alice.getFoodLevel());
    }

    private void wear(ItemStack boots, ItemStack chestplate, ItemStack helmet) {
        // The slot order is boots, leggings, chestplate, helmet. Leggings are always left empty.
        alice.getInventory().setArmorContents(new ItemStack[] {boots, null, chestplate, helmet});
    }

    private void wear(ItemStack boots, ItemStack helmet) {
        wear(boots, null, helmet);
    }

    private void assertEffects(PotionEffectType type, int amplifier) {
        // The failure message names the effect type and amplifier expected.
        assertTrue(PotionUtils.playerHasPotionEffectOfTypeAndLevel(alice, type, amplifier), type + " " + amplifier);
    }
}
