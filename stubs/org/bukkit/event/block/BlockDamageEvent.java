// Stand-in for the Bukkit API: a player damages a block (only the parent of mcMMO's fake event).
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockDamageEvent extends Event {
}
