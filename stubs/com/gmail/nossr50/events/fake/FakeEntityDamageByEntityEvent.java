// Stand-in for mcMMO: the synthetic event mcMMO fires for its abilities.
package com.gmail.nossr50.events.fake;

import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class FakeEntityDamageByEntityEvent extends EntityDamageByEntityEvent {
    public FakeEntityDamageByEntityEvent(Entity damager, Entity damagee, double damage) { super(damager, damagee, damage); }
}
