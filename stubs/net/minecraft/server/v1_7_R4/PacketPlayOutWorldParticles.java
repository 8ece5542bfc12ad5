// Stand-in for NMS: the packet that shows particles at a point.
package net.minecraft.server.v1_7_R4;

/**
 * Only holds its values for a test to read; the real packet keeps its fields private and encodes
 * them for the network.
 */
public class PacketPlayOutWorldParticles implements Packet {
    public final String name;
    public final float x, y, z, offset_x, offset_y, offset_z, speed;
    public final int amount;

    public PacketPlayOutWorldParticles(String name, float x, float y, float z, float offset_x, float offset_y, float offset_z, float speed, int amount) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.offset_x = offset_x;
        this.offset_y = offset_y;
        this.offset_z = offset_z;
        this.speed = speed;
        this.amount = amount;
    }
}
