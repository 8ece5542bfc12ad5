/*
 * Converts '&'-prefixed color codes in text into Bukkit chat colors.
 */
package com.renlara.crystals.utils;

import org.bukkit.ChatColor;

public class MessageUtils {
	public static String translateColorCodes(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
}
