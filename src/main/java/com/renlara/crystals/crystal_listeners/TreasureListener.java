/*
 * Listens for fishing catches and, when the rod in hand carries Treasure II or Treasure I, rolls a
 * 20% or 10% chance to replace the caught item with a reward. The reward comes from the first
 * configuration slot of that crystal, cast to a list of TreasureRewardData, and is picked by
 * weight in getRandomReward. One SecureRandom serves both the catch roll and the weighted pick.
 * The player is then told the reward's amount and item type.
 */
package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.security.SecureRandom;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Treasure crystal enchantment. A catch made with a rod carrying this
 * enchantment may turn into loot from treasure.yml. Level II takes
 * precedence over level I.</p>
 */
public class TreasureListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;

    private final SecureRandom random = new SecureRandom();
    
    /**
     * One line of treasure.yml: the reward's weight and its item.
     */
    public static class TreasureRewardData {
        
        /**
         * A weight relative to the other rewards in the same list, not a percentage; only its
         * share of the list's total matters.
         */
        private final double chance;
        private final ItemStack item;
        
        public TreasureRewardData(double chance, ItemStack item) {
            this.chance = chance;
            this.item = item;
        }
        
        public double getChance() {
            return chance;
        }
        
        public ItemStack getItem() {
            return item;
        }
    }
    
    public TreasureListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Turns the catch into a reward: 20% chance with Treasure II, 10% with
     * Treasure I.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    @SuppressWarnings("unchecked")
    public void onFish(PlayerFishEvent event) {
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        // Only a landed catch has a caught item to replace, so every other fishing state passes
        // through untouched.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        
        ItemStack damaged_stack = event.getPlayer().getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        Crystal crystal;
        double chance;
        // Treasure II is checked first, so a rod with both levels uses the 20% chance and Treasure
        // II's reward list.
        if (enchants.contains(Crystal.TREASURE_II)) {
            crystal = Crystal.TREASURE_II;
            chance = 20;
        } else if (enchants.contains(Crystal.TREASURE_I)) {
            crystal = Crystal.TREASURE_I;
            chance = 10;
        } else {
            return;
        }
        
        // nextDouble() times 100 is uniform on [0, 100), so with chance 20 the roll succeeds when
        // the draw is below 20, on one catch in five.
        if (chance > (this.random.nextDouble() * 100)) {
            TreasureRewardData reward = this.getRandomReward((List<TreasureRewardData>) crystal.getConfiguration_data()[0]);
            // A null reward leaves the catch as it was.
            if (reward == null) return;
            
            ((Item) event.getCaught()).setItemStack(reward.getItem().clone());
            // The caught item holds a clone, so the configured stack is not shared with the world
            // item; the message names its material in lower case.
            event.getPlayer().sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You fished up a treasure: " + ChatColor.AQUA + reward.getItem().getAmount() + " x " + reward.getItem().getType().name().toLowerCase() + ChatColor.GRAY + ". (" + ChatColor.stripColor(crystal.getName()) + ")");
        }
    }
    
    /**
     * Picks a reward with the chances as weights, or null from a list whose
     * weights add up to nothing.
     */
    private TreasureRewardData getRandomReward(List<TreasureRewardData> rewards) {
        double total = 0.0;
        for (TreasureRewardData reward : rewards) {
            total += reward.getChance();
        }
        
        // The point is uniform in [0, total), and each weight is subtracted in turn until it drops
        // below zero. With weights 1 and 3, the total is 4. A point of 2.5 becomes 1.5 after the
        // first weight and -1.5 after the second, so the second reward wins; it does so three
        // times in four.
        double point = this.random.nextDouble() * total;
        for (TreasureRewardData reward : rewards) {
            point -= reward.getChance();
            if (point < 0) {
                return reward;
            }
        }
        // Reached for an empty list or a zero total, since the point then starts at 0 and never
        // falls below it.
        return null;
    }
}
