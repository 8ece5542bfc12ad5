// Stand-in for mcMMO: the synthetic event mcMMO fires for its abilities.
package com.gmail.nossr50.events.fake;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

public class FakeBlockBreakEvent extends BlockBreakEvent {
    public FakeBlockBreakEvent(Block block, Player player) { super(block, player); }
}
