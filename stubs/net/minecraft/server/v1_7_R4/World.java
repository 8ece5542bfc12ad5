// Stand-in for NMS: a world's server-side handle, pointing back to the Bukkit world.
package net.minecraft.server.v1_7_R4;

public class World {
    private final org.bukkit.World world;

    public World(org.bukkit.World world) { this.world = world; }

    public org.bukkit.World getWorld() { return world; }
}
