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
 * The Agility crystal enchantment: speed while wearing the boots.</p>
 */
public class TaskAgility extends BukkitRunnable {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public TaskAgility(RenlaRaCrystals plugin_instance) {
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
            // Amplifier 1 is level II, 0 is level I, and -1 means no effect. Tier II is checked
            // first, so it wins when the boots carry both tiers.
            PotionUtils.setCrystalEffectLevel(player, PotionEffectType.SPEED, enchants.contains(Crystal.AGILITY_II) ? 1 : (enchants.contains(Crystal.AGILITY_I) ? 0 : -1));
        }
    }
}
