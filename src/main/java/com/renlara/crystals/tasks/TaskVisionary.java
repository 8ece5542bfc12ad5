package com.renlara.crystals.tasks;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.utils.PotionUtils;

import org.bukkit.entity.Player;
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
     * <p>Gives each online player with the crystal on the helmet its effect,
     * and removes it once the crystal is gone.</p>
     */
    @Override
    public void run() {
        for (Player player : this.plugin_instance.getServer().getOnlinePlayers()) {
            boolean has_crystal = Crystal.getItemEnchants(player.getInventory().getHelmet()).contains(Crystal.VISIONARY_I);
            PotionUtils.setCrystalEffectLevel(player, PotionEffectType.NIGHT_VISION, has_crystal ? 0 : -1);
        }
    }
}
