package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.util.List;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * <p>
 * The Multishot crystal enchantment. A bow carrying this enchantment shoots
 * one extra arrow (Multishot II: two), fanned out beside the shot.</p>
 */
public class MultishotListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public MultishotListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Launches the extra arrows with the shot's velocity turned 10 degrees
     * to either side.</p>
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onBow(EntityShootBowEvent event) {
        // Events raised by mcMMO are skipped while the integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        if (!(event.getEntity() instanceof Player)) return;
        
        Player player = (Player) event.getEntity();
        ItemStack damaged_stack = player.getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        // The extra arrows copy the real shot's velocity, so they fly as fast as it does.
        Vector velocity = event.getProjectile().getVelocity();
        // Multishot II wins over I; with two extras the real arrow stays in the middle of the fan.
        if (enchants.contains(Crystal.MULTISHOT_II)) {
            player.launchProjectile(Arrow.class).setVelocity(turn(velocity, 10));
            player.launchProjectile(Arrow.class).setVelocity(turn(velocity, -10));
        } else if (enchants.contains(Crystal.MULTISHOT_I)) {
            player.launchProjectile(Arrow.class).setVelocity(turn(velocity, 10));
        }
    }
    
    /**
     * Turns a velocity about the vertical axis by the given degrees.
     */
    private static Vector turn(Vector velocity, double degrees) {
        // A rotation in the x-z plane with y kept, so the pitch stays the same. Example: (1, 0, 0)
        // turned by 10 gives about (0.985, 0, 0.174).
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        return new Vector(velocity.getX() * cos - velocity.getZ() * sin, velocity.getY(), velocity.getX() * sin + velocity.getZ() * cos);
    }
}
