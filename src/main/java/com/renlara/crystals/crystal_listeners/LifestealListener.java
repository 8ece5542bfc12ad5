package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;
import com.renlara.crystals.utils.ParticleEffect;

import java.security.SecureRandom;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class LifestealListener implements Listener {

    /**
     * Our instance of the plugin.
     */
    private RenlaRaCrystals plugin_instance = null;

    /**
     * Our instance of the secure random class.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * Event handler that grants the player health.
     *
     * @param event The event that is being called.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Runs at MONITOR, so the damage read below is the amount left after other handlers;
        // events flagged by the mcMMO integration are skipped.
        if (plugin_instance.isMcmmo_enabled()) {
            if (mcMMOIntegration.isMCMMOEvent(event)) {
                return;
            }
        }
        // Only hits whose damager is the player count, since the crystal is read from the
        // damager's held item.
        if (!(event.getDamager() instanceof Player)){
            return;
        }
        if (!(event.getEntity() instanceof LivingEntity)){
            return;
        }

        ItemStack damaged_stack = ((Player) event.getDamager()).getItemInHand();

        if (damaged_stack == null){
            return;
        }

        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);

        if (enchants.contains(Crystal.LIFESTEAL_I)){

            double chance = 5.00;
            // The roll passes when a uniform value in [0, 100) is below 5, a 5% chance.
            if (chance > (random.nextDouble() * 100)){
                // The heal is the damage minus 85% of it, so 15%: a 10 damage hit heals 1.5, and a
                // player at 19 of 20 health would reach 20.5 and is set to exactly 20 by the cap.
                double fifteen_percent_less_damage = event.getDamage() * 0.85;
                double damage_difference_must_be_fiteen_percent = event.getDamage() - fifteen_percent_less_damage;
                double new_health = ((Player) event.getDamager()).getHealth() + damage_difference_must_be_fiteen_percent;
                ((Player) event.getDamager()).setHealth((new_health >= ((Player) event.getDamager()).getMaxHealth()) ? ((Player) event.getDamager()).getMaxHealth() : new_health);
                ((Player) event.getDamager()).sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have healed yourself for 15% of the damage you issued to your opponet. (Lifesteal I)");
                // Particle failures are printed and do not undo the heal or the message already
                // sent.
                try {
                    ParticleEffect.sendToLocation(ParticleEffect.HEART, ((Player) event.getDamager()).getLocation().add(0.0D, 0.5D, 0.0D), 0f, 0f, 0f, 0.025f, 1);
                    ParticleEffect.sendToLocation(ParticleEffect.ANGRY_VILLAGER, event.getEntity().getLocation().add(0.0D, 0.5D, 0.0D), 0f, 0f, 0f, 0.025f, 1);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * Creates an instance of the lifesteal listener.
     *
     * @param plugin_instance Our instance of the plugin.
     */
    public LifestealListener(RenlaRaCrystals plugin_instance){
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

}
