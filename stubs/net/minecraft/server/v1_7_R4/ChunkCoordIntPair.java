// Stand-in for NMS: a chunk's coordinates.
package net.minecraft.server.v1_7_R4;

public class ChunkCoordIntPair {
    public final int x, z;

    public ChunkCoordIntPair(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
