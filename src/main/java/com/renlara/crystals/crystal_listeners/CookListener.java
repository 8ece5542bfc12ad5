/*
 * When the fishing state is CAUGHT_FISH and the player's held rod carries COOK_I, a raw cod or
 * salmon catch is swapped for its cooked form while the catch entity is still on its way to the
 * player. Other catches and other fishing states are left untouched, and events that mcMMO marks
 * are skipped while mcMMO is active.
 */
package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Cook crystal enchantment. Raw fish caught with a rod carrying this
 * enchantment is turned into cooked fish.</p>
 */
public class CookListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public CookListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCookFish(PlayerFishEvent event) {
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        // Only a successful catch has a caught item to change; other fishing states return here.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        
        ItemStack damaged_stack = event.getPlayer().getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        if (enchants.contains(Crystal.COOK_I)) {
            // The cast treats the caught entity as a dropped item, whose stack is what the player
            // will pick up.
            Item item = (Item) event.getCaught();
            
            // The durability keeps the fish variant. Only cod (0) and salmon (1) have a cooked form,
            // so clownfish (2) and pufferfish (3) stay raw.
            if (item.getItemStack().getType() == Material.RAW_FISH && item.getItemStack().getDurability() <= 0) {
                // A clone keeps the catch's amount and meta, and only type and data value change;
                // for example raw salmon (1) becomes cooked salmon (1).
                ItemStack new_cooked_fish = item.getItemStack().clone();
                new_cooked_fish.setType(Material.COOKED_FISH);
                new_cooked_fish.setDurability((short) 0);
                
                // Replacing the stack on the entity changes what the player picks up without
                // spawning a new item.
                item.setItemStack(new_cooked_fish);
            } else if (item.getItemStack().getType() == Material.RAW_FISH && item.getItemStack().getDurability() == 1) {
                ItemStack new_cooked_fish = item.getItemStack().clone();
                new_cooked_fish.setType(Material.COOKED_FISH);
                new_cooked_fish.setDurability((short) 1);
                
                item.setItemStack(new_cooked_fish);
            }
        }
    }
    
}
