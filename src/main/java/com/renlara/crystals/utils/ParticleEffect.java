package com.renlara.crystals.utils;

import net.minecraft.server.v1_7_R4.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * <p>
 * Particles the crystals show, each with the name the 1.7 client knows it
 * by.</p>
 */
public enum ParticleEffect {

	/**
	 * These strings are sent to the client unchanged, so they must match its particle names
	 * exactly.
	 */
	HEART("heart"),
	ANGRY_VILLAGER("angryVillager"),
	FIREWORKS_SPARK("fireworksSpark");

	private final String name;

	ParticleEffect(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Sends the particle packet to every player in the location's world.
	 */
	public static void sendToLocation(ParticleEffect effect, Location location, float offsetX, float offsetY, float offsetZ, float speed, int amount) {
		// The packet carries float coordinates, so the location's doubles are narrowed.
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(effect.getName(), (float) location.getX(), (float) location.getY(), (float) location.getZ(), offsetX, offsetY, offsetZ, speed, amount);
		// One packet is built and sent to every player in that world. Players in other worlds see
		// nothing.
		for (Player player : location.getWorld().getPlayers()) {
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
		}
	}
}
