/*
 * Crystal listener for player-on-player hits that ignores cancelled hits and, while mcMMO is
 * active, events that mcMMOIntegration marks as coming from mcMMO. When the attacker's held item
 * carries CURSE_I, it rolls a two and a half percent chance to give the victim mining fatigue and
 * then tells both players.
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
 * The Curse crystal enchantment. When a player hits another player with an
 * item carrying this enchantment, there is a chance to give the victim mining
 * fatigue.</p>
 */
public class CurseListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;

    /**
     * Each listener keeps its own random source, so its rolls do not share state with the other
     * crystal listeners.
     */
    private final SecureRandom random = new SecureRandom();
    
    public CurseListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * Because of ignoreCancelled, a hit that another handler cancelled never curses; MONITOR means
     * this handler runs after all the others.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        if (!(event.getDamager() instanceof Player)) return;
        
        if (!(event.getEntity() instanceof Player)) return;
        
        // This is the attacker's held item; its crystals decide whether the curse can apply.
        ItemStack damaged_stack = ((Player) event.getDamager()).getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        if (enchants.contains(Crystal.CURSE_I)) {
            Player entity = (Player) event.getEntity();
            
            double chance = 2.5;
            // The roll lies in [0, 100), so only a roll below 2.5 curses; for example 1.9 curses
            // and 3.0 does not, about one hit in forty.
            if (chance > (this.random.nextDouble() * 100)) {
                // SLOW_DIGGING is mining fatigue; amplifier 2 is level III, lasting 100 ticks,
                // which is five seconds at 20 ticks per second.
                entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 100, 2));
                
                entity.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have been cursed by " + ChatColor.AQUA + ((Player) event.getDamager()).getName() + ChatColor.GRAY + ".");
                ((Player) event.getDamager()).sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have cursed " + ChatColor.RED + entity.getName() + ChatColor.GRAY + ". (Curse I)");
            }
        }
    }
}
