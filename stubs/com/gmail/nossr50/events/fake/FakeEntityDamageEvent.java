// Stand-in for mcMMO: the synthetic event mcMMO fires for its abilities.
package com.gmail.nossr50.events.fake;

import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageEvent;

public class FakeEntityDamageEvent extends EntityDamageEvent {
    public FakeEntityDamageEvent(Entity damagee, double damage) { super(damagee, damage); }
}
