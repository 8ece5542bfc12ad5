package com.renlara.crystals.tasks;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * <p>
 * The Toughness crystal enchantment: half a heart more maximum health for each
 * armour piece carrying it.</p>
 */
public class TaskToughness extends BukkitRunnable {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public TaskToughness(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        // Every second (20 ticks).
        this.runTaskTimer(plugin_instance, 20L, 20L);
    }

    /**
     * <p>Sets each online player's maximum health to 20 plus 1 per Toughness
     * armour piece.</p>
     */
    @Override
    public void run() {
        for (Player player : this.plugin_instance.getServer().getOnlinePlayers()) {
            // 20 is the default maximum health (ten hearts). Four Toughness pieces give 24.
            double max_health = 20.0;
            for (ItemStack armor_piece : player.getInventory().getArmorContents()) {
                if (Crystal.getItemEnchants(armor_piece).contains(Crystal.TOUGHNESS_I)) {
                    max_health += 1.0;
                }
            }
            
            // Only a change is written. A player who has taken off every Toughness piece is set
            // back to 20.
            if (player.getMaxHealth() != max_health) {
                player.setMaxHealth(max_health);
            }
        }
    }
}
