// Stand-in for the Bukkit API: an entity that is shot by another.
package org.bukkit.entity;

public class Projectile extends Entity {
    /**
     * Unlike Bukkit, there is no getShooter to read this back.
     */
    private LivingEntity shooter;

    public void setShooter(LivingEntity shooter) { this.shooter = shooter; }
}
