/*
 * When a player dies at the hands of another player whose held item carries DECAPITATE_I, a
 * player-head item named after the victim and bearing their skin is added to the death drops.
 * Deaths without a player killer are ignored, as are events that mcMMO marks while mcMMO is
 * active.
 */
package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * <p>
 * The Decapitate crystal enchantment. When a player is killed with an item
 * carrying this enchantment, the victim's head is added to the drops.</p>
 */
public class DecapitateListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public DecapitateListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDecapitate(PlayerDeathEvent event) {
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        if (!(event.getEntity() instanceof Player)) return;
        
        Player killed = event.getEntity();
        // getKiller is null when the death was not caused by a player, such as a fall or a mob,
        // and then no head drops.
        Player killer = killed.getKiller();
        if (killer == null) return;
        
        // The killer's held item at the time of death decides the drop, not the weapon of an
        // earlier hit.
        ItemStack damaged_stack = killer.getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        if (enchants.contains(Crystal.DECAPITATE_I)) {
            // The data value comes from the ordinal of SkullType.PLAYER, which picks the
            // player-head variant of the skull item.
            ItemStack skull_item = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
            
            SkullMeta meta = (SkullMeta) skull_item.getItemMeta();
            // Setting the owner by name makes the head show the killed player's skin.
            meta.setOwner(killed.getName());
            meta.setDisplayName(killed.getName() + "'s Head");
            
            skull_item.setItemMeta(meta);
            
            // Adding to the drop list makes the head fall with the victim's other items.
            event.getDrops().add(skull_item);
        }
    }
}
