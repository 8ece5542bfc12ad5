// Stand-in for CraftBukkit: the player class the stand-in makes, with its NMS handle and connection.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer();

    public CraftPlayer(String name) { super(name); }

    public EntityPlayer getHandle() { return handle; }
}
