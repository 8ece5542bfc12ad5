// Stand-in for the Bukkit API: a mutable position with view angles.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
    private final World world;
    private double x, y, z;
    /**
     * No yaw is kept here, unlike Bukkit's Location, which keeps both yaw and pitch.
     */
    private float pitch;

    public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public float getPitch() { return pitch; }

    public void setPitch(float pitch) { this.pitch = pitch; }

    public Block getBlock() { return world.getBlockAt(this); }

    public Location add(double x, double y, double z) { this.x += x; this.y += y; this.z += z; return this; }

    public Location add(Vector vector) { return add(vector.getX(), vector.getY(), vector.getZ()); }

    /**
     * The worlds are not checked here, while Bukkit throws IllegalArgumentException for a null
     * location or one in another world.
     */
    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }
}
