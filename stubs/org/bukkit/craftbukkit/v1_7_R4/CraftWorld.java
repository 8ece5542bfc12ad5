// Stand-in for CraftBukkit: the world class the stand-in makes, with its NMS handle.
package org.bukkit.craftbukkit.v1_7_R4;

import org.bukkit.World;

public class CraftWorld extends World {
    private final net.minecraft.server.v1_7_R4.World handle = new net.minecraft.server.v1_7_R4.World(this);

    public CraftWorld(String name) { super(name); }

    public net.minecraft.server.v1_7_R4.World getHandle() { return handle; }
}
