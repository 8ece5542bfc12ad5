package com.renlara.crystals.tasks;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.utils.PotionUtils;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * <p>
 * The Nether Skin crystal enchantment: fire resistance while wearing the chestplate.</p>
 */
public class TaskNetherSkin extends BukkitRunnable {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public TaskNetherSkin(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        // Every second (20 ticks).
        this.runTaskTimer(plugin_instance, 20L, 20L);
    }

    /**
     * <p>Gives each online player with the crystal on the chestplate the effect,
     * and removes it from those without.</p>
     */
    @Override
    public void run() {
        for (Player player : this.plugin_instance.getServer().getOnlinePlayers()) {
            boolean has_crystal = Crystal.getItemEnchants(player.getInventory().getChestplate()).contains(Crystal.NETHER_SKIN_I);
            boolean has_effect = PotionUtils.playerHasPotionEffectOfTypeAndLevel(player, PotionEffectType.FIRE_RESISTANCE, 0);
            if (has_crystal && !has_effect) {
                player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 0), true);
            } else if (!has_crystal && has_effect) {
                player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
            }
        }
    }
}
