// Stand-in for NMS: a player's connection; keeps the packets sent, for a test to read as the client would.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {
    public final List<Packet> sent_packets = new ArrayList<Packet>();

    public void sendPacket(Packet packet) { sent_packets.add(packet); }
}
