package com.renlara.crystals.tasks;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.utils.PotionUtils;

import org.bukkit.entity.Player;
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
     * <p>Gives each online player with the crystal on the chestplate its effect,
     * and removes it once the crystal is gone.</p>
     */
    @Override
    public void run() {
        for (Player player : this.plugin_instance.getServer().getOnlinePlayers()) {
            // This crystal has only tier I, so the effect level is either 0 (level I) or -1
            // (none).
            boolean has_crystal = Crystal.getItemEnchants(player.getInventory().getChestplate()).contains(Crystal.NETHER_SKIN_I);
            PotionUtils.setCrystalEffectLevel(player, PotionEffectType.FIRE_RESISTANCE, has_crystal ? 0 : -1);
        }
    }
}
