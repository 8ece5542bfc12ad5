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
 * The Visionary crystal enchantment: night vision while wearing the helmet.</p>
 */
public class TaskVisionary extends BukkitRunnable {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public TaskVisionary(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        // Every second (20 ticks).
        this.runTaskTimer(plugin_instance, 20L, 20L);
    }

    /**
     * <p>Gives each online player with the crystal on the helmet the effect,
     * and removes it from those without.</p>
     */
    @Override
    public void run() {
        for (Player player : this.plugin_instance.getServer().getOnlinePlayers()) {
            boolean has_crystal = Crystal.getItemEnchants(player.getInventory().getHelmet()).contains(Crystal.VISIONARY_I);
            boolean has_effect = PotionUtils.playerHasPotionEffectOfTypeAndLevel(player, PotionEffectType.NIGHT_VISION, 0);
            if (has_crystal && !has_effect) {
                player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0), true);
            } else if (!has_crystal && has_effect) {
                player.removePotionEffect(PotionEffectType.NIGHT_VISION);
            }
        }
    }
}
