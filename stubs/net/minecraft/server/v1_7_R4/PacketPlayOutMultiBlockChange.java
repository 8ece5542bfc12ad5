// Stand-in for NMS: the packet that shows block changes in one chunk. Each record is a short
// position (x << 12 | z << 8 | y within the chunk) and a short block (id << 4 | data).
package net.minecraft.server.v1_7_R4;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

public class PacketPlayOutMultiBlockChange implements Packet {
    public ChunkCoordIntPair chunk;
    public byte[] records;
    public int count;

    /** Records the first count positions with the blocks the world holds there. */
    public PacketPlayOutMultiBlockChange(int count, short[] positions, Chunk chunk) {
        this.chunk = new ChunkCoordIntPair(chunk.locX, chunk.locZ);
        this.count = count;
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        for (int i = 0; i < count; i++) {
            int state = chunk.world.getWorld().getBlockState(chunk.locX * 16 + (positions[i] >> 12 & 15), positions[i] & 255, chunk.locZ * 16 + (positions[i] >> 8 & 15));
            out.writeShort(positions[i]);
            out.writeShort(state);
        }
        this.records = out.toByteArray();
    }
}
