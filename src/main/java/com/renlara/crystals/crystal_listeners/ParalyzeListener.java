/*
 * Lets a player's Paralyze crystal weapon briefly freeze another player they hit. On a successful
 * roll the victim is teleported in place with their view turned straight up and given a strong
 * Slowness effect, and both players are told. Tier II has a 5% chance and lasts 40 ticks, tier I
 * 2.5% and 20 ticks; tier II is checked first, so it alone applies when both are present.
 */
package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.security.SecureRandom;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ParalyzeListener implements Listener {

    /**
     * Our instance of the plugin.
     */
    private RenlaRaCrystals plugin_instance = null;

    /**
     * Our instance of the secure random class.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * Event handler that paralyzes the damaged player.
     *
     * @param event The event that is being called.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Runs at MONITOR, after other handlers have settled the event; events flagged by the
        // mcMMO integration are skipped.
        if (plugin_instance.isMcmmo_enabled()) {
            if (mcMMOIntegration.isMCMMOEvent(event)) {
                return;
            }
        }
        // Both sides must be players: the attacker for the held item, the victim for the teleport
        // and message.
        if (!(event.getDamager() instanceof Player)){
            return;
        }
        if (!(event.getEntity() instanceof Player)){
            return;
        }

        ItemStack damaged_stack = ((Player) event.getDamager()).getItemInHand();

        if (damaged_stack == null){
            return;
        }

        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);

        if (enchants.contains(Crystal.PARALYZE_II)){
            Player entity = (Player) event.getEntity();
            double chance = 5.00;

            if (chance > (random.nextDouble() * 100)){
                // The clone keeps the victim's position and yaw; only the pitch changes, and -90
                // faces straight up.
                Location new_location = entity.getLocation().clone();
                new_location.setPitch(-90);
                entity.teleport(new_location);
                // Slowness for 40 ticks is 2 seconds at 20 ticks per second, with amplifier 100
                // setting the effect's strength.
                entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 100));
                entity.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have been paralyzed by " + ChatColor.AQUA + ((Player) event.getDamager()).getName() + ChatColor.GRAY + ".");
                ((Player) event.getDamager()).sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have paralyzed " + ChatColor.RED + entity.getName() + ChatColor.GRAY + ". (Paralyze II)");
            }

        } else if (enchants.contains(Crystal.PARALYZE_I)){
            Player entity = (Player) event.getEntity();
            double chance = 2.50;

            if (chance > (random.nextDouble() * 100)){
                Location new_location = entity.getLocation().clone();
                new_location.setPitch(-90);
                entity.teleport(new_location);
                entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20, 100));
                entity.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have been paralyzed by " + ChatColor.AQUA + ((Player) event.getDamager()).getName() + ChatColor.GRAY + ".");
                ((Player) event.getDamager()).sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have paralyzed " + ChatColor.RED + entity.getName() + ChatColor.GRAY + ". (Paralyze I)");
            }

        }


    }

    /**
     * The instance of the ParalyzeListener
     *
     * @param plugin_instance Our instance of RenlaRa Crystals.
     */
    public ParalyzeListener(RenlaRaCrystals plugin_instance){
        // Registers the handler with the plugin manager as soon as the listener is built.
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

}
