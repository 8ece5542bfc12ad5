// Stand-in for the Bukkit API: an entity's position, motion, fire, metadata and life.
package org.bukkit.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class Entity {
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private float fall_distance;
    private int fire_ticks;
    private boolean dead;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    /**
     * Returns the stored vector itself, so changing it changes the velocity, while Bukkit returns
     * a new vector.
     */
    public Vector getVelocity() { return velocity; }

    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    public float getFallDistance() { return fall_distance; }

    public void setFallDistance(float fall_distance) { this.fall_distance = fall_distance; }

    public int getFireTicks() { return fire_ticks; }

    public void setFireTicks(int fire_ticks) { this.fire_ticks = fire_ticks; }

    public boolean isDead() { return dead; }

    public boolean isValid() { return !dead; }

    public void remove() { dead = true; }

    /**
     * Replaces every value under the key, while Bukkit keeps one value for each owning plugin.
     */
    public void setMetadata(String key, MetadataValue value) { metadata.put(key, Collections.singletonList(value)); }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.containsKey(key) ? metadata.get(key) : Collections.<MetadataValue>emptyList();
    }

    public boolean hasMetadata(String key) { return metadata.containsKey(key); }
}
