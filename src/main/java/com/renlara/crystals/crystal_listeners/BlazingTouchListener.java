package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Blazing Touch crystal enchantment. Cobblestone, stone, iron ore, gold
 * ore and netherrack mined with a pickaxe carrying this enchantment drop
 * their smelted item.</p>
 */
public class BlazingTouchListener implements Listener {
    
    /**
     * Set once by the constructor and used for the mcMMO flag and to register the listener.
     */
    private RenlaRaCrystals plugin_instance = null;
    
    /**
     * Registering here means constructing the listener is all it takes to turn the enchantment on.
     */
    public BlazingTouchListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Replaces the normal break by the smelted drop: the break is
     * cancelled, the block becomes air and the smelted item drops.</p>
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        // Events raised by mcMMO are left alone while the mcMMO integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        ItemStack damaged_stack = event.getPlayer().getItemInHand();
        if (damaged_stack == null) return;
        
        if (!Crystal.getItemEnchants(damaged_stack).contains(Crystal.BLAZING_TOUCH_I)) return;
        
        Block block = event.getBlock();
        Material smelted = getSmelted(block.getType());
        if (smelted == null) return;
        
        // Cancelling stops the normal drop; the block is then cleared by hand so only the smelted
        // item comes out.
        event.setCancelled(true);
        block.setType(Material.AIR);
        block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(smelted, 1));
    }
    
    /**
     * The item a block smelts into, or null for a block this crystal leaves
     * alone.
     */
    private static Material getSmelted(Material type) {
        // Stone maps to itself, so stone and cobblestone both drop stone. Any other type yields
        // null and the break goes ahead unchanged.
        switch (type) {
            case COBBLESTONE:
            case STONE:
                return Material.STONE;
            case IRON_ORE:
                return Material.IRON_INGOT;
            case GOLD_ORE:
                return Material.GOLD_INGOT;
            case NETHERRACK:
                return Material.NETHER_BRICK_ITEM;
            default:
                return null;
        }
    }
}
