/*
 * When the fishing state is CAUGHT_FISH and the player's held rod carries DOUBLE_CATCH_I, the
 * stack on the caught item entity is replaced with a copy whose amount is two. Events that mcMMO
 * marks are skipped while mcMMO is active.
 */
package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Double Catch crystal enchantment. A catch made with a rod carrying this
 * enchantment is set to an amount of two.</p>
 */
public class DoubleCatchListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public DoubleCatchListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        
        // The held rod is checked at the moment of the catch; if it lacks the crystal, the catch
        // is left alone.
        ItemStack damaged_stack = event.getPlayer().getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        if (enchants.contains(Crystal.DOUBLE_CATCH_I)) {
            Item item = (Item) event.getCaught();
            ItemStack new_fish = item.getItemStack().clone();
            // The amount is set to two rather than doubled: a catch of one becomes two, and a
            // larger stack would also become two.
            new_fish.setAmount(2);
            
            // The new stack replaces the one on the caught entity, so the player picks up two
            // items.
            item.setItemStack(new_fish);
        }
    }
}
