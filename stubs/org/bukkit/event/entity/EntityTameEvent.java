// Stand-in for the Bukkit API: an entity is tamed (only the parent of mcMMO's fake event).
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class EntityTameEvent extends Event {
}
