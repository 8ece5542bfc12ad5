package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.security.SecureRandom;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * <p>
 * The Wither Aspect crystal enchantment. When a player hits another player with a
 * sword carrying this enchantment, there is a chance to wither the victim.
 * Level II takes precedence over level I.</p>
 */
public class WitherAspectListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;

    private final SecureRandom random = new SecureRandom();
    
    public WitherAspectListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Withers the victim for five seconds: 4% chance of wither II with
     * Wither Aspect II, else 2% chance of wither I with Wither Aspect I.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Events raised by mcMMO are skipped while the integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        // Only a player hitting a player counts. At MONITOR with ignoreCancelled, a hit cancelled
        // earlier, for example by Evasion, never withers.
        if (!(event.getDamager() instanceof Player)) return;
        
        if (!(event.getEntity() instanceof Player)) return;
        
        ItemStack damaged_stack = ((Player) event.getDamager()).getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        // Level II is checked first, so an item with both levels gets only the level II roll.
        if (enchants.contains(Crystal.WITHER_ASPECT_II)) {
            this.wither((Player) event.getDamager(), (Player) event.getEntity(), 4, 1, "Wither Aspect II");
        } else if (enchants.contains(Crystal.WITHER_ASPECT_I)) {
            this.wither((Player) event.getDamager(), (Player) event.getEntity(), 2, 0, "Wither Aspect I");
        }
    }
    
    /**
     * The chance is a percent and the amplifier starts at zero: 0 is wither I, 1 is wither II.
     */
    private void wither(Player damager, Player entity, double chance, int amplifier, String crystal_name) {
        // The draw is in [0, 100): a chance of 2 succeeds 2% of the time.
        if (chance > (this.random.nextDouble() * 100)) {
            // 100 ticks is five seconds.
            entity.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, amplifier));
            
            entity.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have been withered by " + ChatColor.AQUA + damager.getName() + ChatColor.GRAY + ".");
            damager.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have withered " + ChatColor.RED + entity.getName() + ChatColor.GRAY + ". (" + crystal_name + ")");
        }
    }
}
