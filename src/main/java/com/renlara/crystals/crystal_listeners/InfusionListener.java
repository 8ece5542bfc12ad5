package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.events.InfusionBlockBreakEvent;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Infusion crystal enchantment. Breaking a block with a tool carrying
 * this enchantment also breaks the blocks around it: within 1 block for
 * Infusion I, within 2 for Infusion II.</p>
 */
public class InfusionListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public InfusionListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Breaks every block around the broken one but air and bedrock. Each
     * gets an InfusionBlockBreakEvent first and stays when a listener cancels
     * it, so protection plugins keep their say.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        // The extra breaks fire events of their own, which must not infuse again.
        if (event instanceof InfusionBlockBreakEvent) return;
        
        // Events raised by mcMMO are skipped while the integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        ItemStack damaged_stack = event.getPlayer().getItemInHand();
        if (damaged_stack == null) return;
        
        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);
        // Infusion II wins over Infusion I. Radius 1 covers a 3x3x3 cube, up to 26 extra blocks;
        // radius 2 covers 5x5x5, up to 124.
        int radius;
        if (enchants.contains(Crystal.INFUSION_II)) {
            radius = 2;
        } else if (enchants.contains(Crystal.INFUSION_I)) {
            radius = 1;
        } else {
            return;
        }
        
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    Block block = event.getBlock().getRelative(x, y, z);
                    // The centre is the block already being broken; air has nothing to break and
                    // bedrock is kept.
                    if ((x == 0 && y == 0 && z == 0) || block.getType() == Material.AIR || block.getType() == Material.BEDROCK) continue;
                    
                    // Each extra block gets its own event so other plugins can veto it; the
                    // instanceof check above stops these from infusing again.
                    InfusionBlockBreakEvent infusion_event = new InfusionBlockBreakEvent(block, event.getPlayer());
                    this.plugin_instance.getServer().getPluginManager().callEvent(infusion_event);
                    if (!infusion_event.isCancelled()) {
                        // Breaking with the tool gives the drops that tool would give.
                        block.breakNaturally(damaged_stack);
                    }
                }
            }
        }
    }
}
