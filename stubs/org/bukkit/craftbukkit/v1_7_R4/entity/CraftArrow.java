// Stand-in for CraftBukkit: the arrow class the stand-in makes; its velocity lives in its NMS handle.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.EntityArrow;

import org.bukkit.entity.Arrow;
import org.bukkit.util.Vector;

public class CraftArrow extends Arrow {
    private final EntityArrow handle = new EntityArrow();

    public EntityArrow getHandle() { return handle; }

    @Override
    public Vector getVelocity() { return new Vector(handle.motX, handle.motY, handle.motZ); }

    @Override
    public void setVelocity(Vector velocity) {
        handle.motX = velocity.getX();
        handle.motY = velocity.getY();
        handle.motZ = velocity.getZ();
    }
}
