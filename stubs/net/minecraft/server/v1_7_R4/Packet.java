// Stand-in for NMS: a packet for a client.
package net.minecraft.server.v1_7_R4;

public interface Packet {
}
