/*
 * Crystal listener for player-on-player hits: it ignores cancelled hits and, while mcMMO is
 * active, events that mcMMOIntegration marks as coming from mcMMO. When the attacker's held item
 * carries BLINDING_I, it rolls a ten percent chance to blind the victim and then tells both
 * players.
 */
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
 * The BlindingSpell crystal enchantment. When a player hits another player
 * with an item carrying this enchantment, there is a chance to blind the
 * victim.</p>
 */
public class BlindingSpellListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;

    /**
     * Each listener keeps its own random source, so its rolls are independent of the other crystal
     * listeners.
     */
    private final SecureRandom random = new SecureRandom();
    
    public BlindingSpellListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * MONITOR priority runs after the other handlers, and ignoreCancelled means a hit that another
     * handler cancelled never blinds.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        if (!(event.getDamager() instanceof Player)) return;
        
        if (!(event.getEntity() instanceof Player)) return;
        
        // Despite its name, this is the attacker's held item, the one whose crystals are checked.
        ItemStack damaged_stack = ((Player) event.getDamager()).getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        if (enchants.contains(Crystal.BLINDING_I)) {
            Player entity = (Player) event.getEntity();
            
            double chance = 10;
            // nextDouble times 100 is uniform in [0, 100), so a roll below 10 blinds; for example
            // a draw of 0.0734 gives 7.34 and blinds, while 0.52 gives 52 and does not.
            if (chance > (this.random.nextDouble() * 100)) {
                // 100 ticks is five seconds at the usual 20 ticks per second; the amplifier is
                // 100.
                entity.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 100));
                
                entity.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have been blinded by " + ChatColor.AQUA + ((Player) event.getDamager()).getName() + ChatColor.GRAY + ".");
                ((Player) event.getDamager()).sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have blinded " + ChatColor.RED + entity.getName() + ChatColor.GRAY + ". (BlindingSpell I)");
            }
        }
    }
}
