// Stand-in for the Bukkit API: health, potion effects, killer, and launching projectiles.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private double health = 20, max_health = 20;
    private final Map<PotionEffectType, PotionEffect> potion_effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    private Player killer;

    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > max_health) throw new IllegalArgumentException("Health must be between 0 and " + max_health);
        this.health = health;
    }

    public double getMaxHealth() { return max_health; }

    /**
     * Takes zero or negative values, which Bukkit refuses.
     */
    public void setMaxHealth(double max_health) {
        this.max_health = max_health;
        health = Math.min(health, max_health);
    }

    /** Refused when an effect of that type is already active, as on a real server. */
    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (potion_effects.containsKey(effect.getType()) && !force) return false;
        potion_effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { potion_effects.remove(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(potion_effects.values()); }

    public Player getKiller() { return killer; }

    /** The host's part: the player whose hit killed this entity. */
    public void setKiller(Player killer) { this.killer = killer; }

    /**
     * Sets no velocity; Bukkit's launches the projectile along the shooter's view.
     */
    public <T extends Projectile> T launchProjectile(Class<T> type) {
        T projectile = getWorld().spawn(getLocation(), type);
        projectile.setShooter(this);
        return projectile;
    }
}
