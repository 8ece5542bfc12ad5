package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.placestorage.WrappedWorldPlaceStorage;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Duplicate crystal enchantment. A block that no player placed, broken
 * with a tool carrying this enchantment, drops its drops twice.</p>
 */
public class DuplicateListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    /**
     * Registers itself on construction, like the other crystal listeners.
     */
    public DuplicateListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Drops the block's drops once more. It runs at HIGHEST, before the
     * WorldListener clears the block's placed mark at MONITOR.</p>
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        // Events raised by mcMMO are skipped while the integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        // Without the place storage, placed blocks cannot be told apart.
        if (this.plugin_instance.getPlace_storage() == null) return;
        
        ItemStack damaged_stack = event.getPlayer().getItemInHand();
        if (damaged_stack == null) return;
        
        if (!Crystal.getItemEnchants(damaged_stack).contains(Crystal.DUPLICATE_I)) return;
        
        Block block = event.getBlock();
        WrappedWorldPlaceStorage storage = this.plugin_instance.getPlace_storage().getStorage(block.getWorld());
        // Chunk coordinates are block coordinates shifted right by 4, which divides by 16 and
        // rounds down: x = -1 is chunk -1, x = 17 is chunk 1. A world without storage gets no
        // second drop either.
        if (storage == null || storage.getChunkData(block.getX() >> 4, block.getZ() >> 4).containsBlock(block)) return;
        
        // getDrops with the tool gives what the normal break drops, so this adds a second set next
        // to the vanilla one.
        for (ItemStack drop : block.getDrops(damaged_stack)) {
            block.getWorld().dropItemNaturally(block.getLocation(), drop);
        }
    }
}
