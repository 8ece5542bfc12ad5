// Stand-in for the Bukkit API: a brewing stand brews (only the parent of mcMMO's fake event).
package org.bukkit.event.inventory;

import org.bukkit.event.Event;

public class BrewEvent extends Event {
}
