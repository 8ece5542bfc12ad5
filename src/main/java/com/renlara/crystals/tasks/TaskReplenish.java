package com.renlara.crystals.tasks;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * <p>
 * The Replenish crystal enchantment: a helmet carrying it fills the food bar
 * by 1 every 30 seconds.</p>
 */
public class TaskReplenish extends BukkitRunnable {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public TaskReplenish(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        // Every 30 seconds (600 ticks).
        this.runTaskTimer(plugin_instance, 600L, 600L);
    }

    /**
     * <p>Gives each online player wearing a Replenish helmet 1 food level, up
     * to 20.</p>
     */
    @Override
    public void run() {
        for (Player player : this.plugin_instance.getServer().getOnlinePlayers()) {
            // 20 is a full food bar. The < 20 check stops the level from going past it.
            if (Crystal.getItemEnchants(player.getInventory().getHelmet()).contains(Crystal.REPLENISH_I) && player.getFoodLevel() < 20) {
                player.setFoodLevel(player.getFoodLevel() + 1);
            }
        }
    }
}
