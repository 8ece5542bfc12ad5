/*
 * Gives a player's armour Ignition crystals a chance to set the attacking entity on fire when the
 * player is damaged by another entity. Chances from all worn pieces add up, while the burn time is
 * the longest any single piece grants.
 */
package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.security.SecureRandom;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class IgnitonListener implements Listener {

    /**
     * Our instance of the plugin.
     */
    private RenlaRaCrystals plugin_instance = null;

    /**
     * Our instance of the secure random class.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * Event handler that sets the attacker of a player on fire.
     *
     * @param event The event that is being called.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onIgnition(EntityDamageByEntityEvent event) {
        // Runs at MONITOR, after other handlers have settled the event; it does not change the
        // event, only sets fire on the entity reported as the damager.
        if (plugin_instance.isMcmmo_enabled()) {
            if (mcMMOIntegration.isMCMMOEvent(event)) {
                return;
            }
        }
        if (!(event.getEntity() instanceof Player)){
            return;
        }

        Player player = (Player) event.getEntity();

        boolean has_ignition = false;
        double chance = 0.0;
        int seconds = 0;
        for (ItemStack armor_piece : player.getInventory().getArmorContents()){
            List<Crystal> enchants = Crystal.getItemEnchants(armor_piece);
            if (enchants.contains(Crystal.IGNITION_II)){
                has_ignition = true;
                chance += 6.00;
                if (seconds < 10){
                    seconds = 10;
                }
            }
            else if (enchants.contains(Crystal.IGNITION_I)){
                has_ignition = true;
                chance += 3.00;
                if (seconds < 5){
                    seconds = 5;
                }
            }
        }

        if (!has_ignition){
            return;
        }

        // nextDouble() * 100 is uniform over [0, 100), so the test passes with a probability of
        // chance percent; seconds become ticks at 20 per second, so 10 seconds is 200 ticks.
        if (chance > (random.nextDouble() * 100)){
            event.getDamager().setFireTicks(seconds * 20);
        }

    }

    /**
     * Creates an instance of the ignition listener.
     *
     * @param plugin_instance Our instance of the plugin.
     */
    public IgnitonListener(RenlaRaCrystals plugin_instance){
        // Registers the handler with the plugin manager as soon as the listener is built.
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

}
