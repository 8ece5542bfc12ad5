package com.renlara.crystals.utils;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionUtils {

	public static boolean playerHasPotionEffectOfTypeAndLevel(Player _p, PotionEffectType _effect, int _level) {
		// Amplifiers start at 0, so 0 means level 1
		for (PotionEffect effect : _p.getActivePotionEffects()) {
			// The amplifier must match exactly, so a stronger effect of the same type returns
			// false.
			if (effect.getType() == _effect && effect.getAmplifier() == _level) {
				return true;
			}
		}

		return false;
	}
}
