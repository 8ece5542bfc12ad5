// Stand-in for NMS: a chunk of a world.
package net.minecraft.server.v1_7_R4;

public class Chunk {
    public final World world;
    public final int locX, locZ;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.locX = x;
        this.locZ = z;
    }
}
