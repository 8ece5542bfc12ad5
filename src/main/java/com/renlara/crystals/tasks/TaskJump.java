package com.renlara.crystals.tasks;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.utils.PotionUtils;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * <p>
 * The Jump crystal enchantment: jump boost while wearing the boots.</p>
 */
public class TaskJump extends BukkitRunnable {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public TaskJump(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        // Every second (20 ticks).
        this.runTaskTimer(plugin_instance, 20L, 20L);
    }

    /**
     * <p>Gives each online player the effect at the tier of the boots (II
     * wins), and removes it once the crystal is gone.</p>
     */
    @Override
    public void run() {
        for (Player player : this.plugin_instance.getServer().getOnlinePlayers()) {
            List<Crystal> enchants = Crystal.getItemEnchants(player.getInventory().getBoots());
            // JUMP is Bukkit's name for Jump Boost. II is checked first, so it wins over I. -1
            // means no effect.
            PotionUtils.setCrystalEffectLevel(player, PotionEffectType.JUMP, enchants.contains(Crystal.JUMP_II) ? 1 : (enchants.contains(Crystal.JUMP_I) ? 0 : -1));
        }
    }
}
