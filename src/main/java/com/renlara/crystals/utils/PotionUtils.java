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

	/**
	 * Keeps a crystal's effect at its tier (amplifier 0 or 1, -1 for none): adds it, unending,
	 * when missing, and removes it at a tier the player no longer has.
	 */
	public static void setCrystalEffectLevel(Player _p, PotionEffectType _effect, int _level) {
		for (int tier = 0; tier <= 1; tier++) {
			boolean has_effect = playerHasPotionEffectOfTypeAndLevel(_p, _effect, tier);
			if (tier == _level && !has_effect) {
				_p.addPotionEffect(new PotionEffect(_effect, Integer.MAX_VALUE, tier), true);
			} else if (tier != _level && has_effect) {
				_p.removePotionEffect(_effect);
			}
		}
	}
}
