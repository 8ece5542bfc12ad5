// Stand-in for the Bukkit API: an entity shoots a bow; the projectile may be replaced.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityShootBowEvent extends Event implements Cancellable {
    private final LivingEntity entity;
    private Entity projectile;

    public EntityShootBowEvent(LivingEntity shooter, Entity projectile) {
        this.entity = shooter;
        this.projectile = projectile;
    }

    public LivingEntity getEntity() { return entity; }

    public Entity getProjectile() { return projectile; }

    public void setProjectile(Entity projectile) { this.projectile = projectile; }
}
