package com.renlara.crystals.tasks;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * <p>
 * The Jacket crystal enchantment: health regenerates one second quicker for
 * each armour piece carrying it.</p>
 */
public class TaskJacket extends BukkitRunnable {
    
    private RenlaRaCrystals plugin_instance = null;
    
    /**
     * Seconds since each wounded Jacket wearer was last healed, by name.
     */
    private final Map<String, Integer> seconds_since_heal = new HashMap<String, Integer>();
    
    public TaskJacket(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        // Every second (20 ticks).
        this.runTaskTimer(plugin_instance, 20L, 20L);
    }

    /**
     * <p>Heals a wounded player wearing k Jacket pieces by 1 every 5 - k
     * seconds, up to the maximum health.</p>
     */
    @Override
    public void run() {
        for (Player player : this.plugin_instance.getServer().getOnlinePlayers()) {
            int jacket_pieces = 0;
            // getArmorContents has four slots, so jacket_pieces is at most 4 and the heal interval
            // is at least 1 second.
            for (ItemStack armor_piece : player.getInventory().getArmorContents()) {
                if (Crystal.getItemEnchants(armor_piece).contains(Crystal.JACKET_I)) {
                    jacket_pieces++;
                }
            }
            
            // Clearing the count here makes the next wound start counting from zero.
            if (jacket_pieces == 0 || player.getHealth() >= player.getMaxHealth()) {
                this.seconds_since_heal.remove(player.getName());
                continue;
            }
            
            Integer seconds = this.seconds_since_heal.get(player.getName());
            seconds = (seconds == null ? 0 : seconds) + 1;
            // With 1 piece the player heals every 4 seconds. With 4 pieces the player heals every
            // run, that is once a second.
            if (seconds >= 5 - jacket_pieces) {
                // One health point is half a heart. Math.min keeps the result from going above the
                // maximum.
                player.setHealth(Math.min(player.getHealth() + 1.0, player.getMaxHealth()));
                seconds = 0;
            }
            this.seconds_since_heal.put(player.getName(), seconds);
        }
    }
}
