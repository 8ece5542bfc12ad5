// Stand-in for the Bukkit API: a player swings an arm (only the parent of mcMMO's fake event).
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerAnimationEvent extends Event {
}
