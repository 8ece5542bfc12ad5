package com.renlara.crystals.events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * <p>
 * Fired for each extra block an Infusion tool is about to break, so other
 * plugins (protection plugins above all) can cancel that single block.</p>
 */
public class InfusionBlockBreakEvent extends BlockBreakEvent {

    /**
     * Declares no HandlerList of its own, so listeners registered for plain BlockBreakEvent
     * receive it as well.
     */
    public InfusionBlockBreakEvent(Block block, Player player) {
        super(block, player);
    }
}
