package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Bat;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Vampirism crystal enchantment. Every hit on an entity with a weapon
 * carrying this enchantment spawns vampire bats at the struck entity, which
 * fly off and vanish three seconds later.</p>
 */
public class VampirismListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public VampirismListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Spawns three bats at the struck entity and removes them after 60
     * ticks.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Events raised by mcMMO are skipped while the integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        // Any struck entity counts, players or not; only the damager has to be a player.
        if (!(event.getDamager() instanceof Player)) return;
        
        ItemStack damaged_stack = ((Player) event.getDamager()).getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        // There is no chance roll: every hit with the enchantment spawns bats.
        if (enchants.contains(Crystal.VAMPIRISM_I)) {
            // The bats are kept so the task removes exactly these three, wherever they have flown.
            final List<Bat> bats = new ArrayList<Bat>();
            for (int i = 0; i < 3; i++) {
                // All three spawn where the struck entity stands at the moment of the hit.
                bats.add(event.getEntity().getWorld().spawn(event.getEntity().getLocation(), Bat.class));
            }
            
            // 60 ticks is three seconds.
            this.plugin_instance.getServer().getScheduler().runTaskLater(this.plugin_instance, new Runnable() {
                @Override
                public void run() {
                    for (Bat bat : bats) {
                        bat.remove();
                    }
                }
            }, 60L);
        }
    }
}
