// Stand-in for mcMMO: the synthetic event mcMMO fires for its abilities.
package com.gmail.nossr50.events.fake;

import org.bukkit.event.block.BlockDamageEvent;

public class FakeBlockDamageEvent extends BlockDamageEvent {
}
