// Stand-in for the Bukkit API: the potion effect types the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, SLOW, FAST_DIGGING, SLOW_DIGGING, JUMP, FIRE_RESISTANCE, BLINDNESS, NIGHT_VISION, POISON, WITHER }
