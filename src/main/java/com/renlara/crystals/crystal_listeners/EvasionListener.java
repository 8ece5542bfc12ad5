package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.security.SecureRandom;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Evasion crystal enchantment. A player who is attacked may dodge the
 * attack, with a chance for each armour piece carrying this enchantment.</p>
 */
public class EvasionListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;

    private final SecureRandom random = new SecureRandom();
    
    public EvasionListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Cancels the attack with a 5% chance per Evasion armour piece. It runs
     * at HIGHEST, so the crystals watching at MONITOR skip a dodged hit.</p>
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Events raised by mcMMO are skipped while the integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        if (!(event.getEntity() instanceof Player)) return;
        
        Player player = (Player) event.getEntity();
        
        // Each Evasion piece adds 5 points: four pieces give 20, a 20% chance to dodge.
        double chance = 0.0;
        for (ItemStack armor_piece : player.getInventory().getArmorContents()) {
            if (Crystal.getItemEnchants(armor_piece).contains(Crystal.EVASION_I)) {
                chance += 5.0;
            }
        }
        
        // The draw is in [0, 100), so a chance of 0 never dodges.
        if (chance > (this.random.nextDouble() * 100)) {
            // Cancelling at HIGHEST means the MONITOR crystals with ignoreCancelled never see this
            // hit.
            event.setCancelled(true);
            
            player.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have dodged an attack. (Evasion I)");
        }
    }
}
