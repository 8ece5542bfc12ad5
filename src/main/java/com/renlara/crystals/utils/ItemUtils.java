package com.renlara.crystals.utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemUtils {

	/**
	 * Builds an item from configuration words: a material, by its name or
	 * numeric id, optionally followed by ":data", then an optional amount (1
	 * when absent). For example {"GOLD_INGOT", "3"} or {"349:1"}. An unknown
	 * material throws IllegalArgumentException.
	 */
	public static ItemStack parseItem(String[] tokens) {
		String[] material_data = tokens[0].split(":");
		// A token made only of digits is read as a numeric id. Any other token is upper-cased, so
		// "gold_ingot" also works.
		Material material = material_data[0].matches("\\d+") ? Material.getMaterial(Integer.parseInt(material_data[0])) : Material.getMaterial(material_data[0].toUpperCase());
		if (material == null) {
			throw new IllegalArgumentException("Unknown material " + tokens[0]);
		}

		// A non-numeric amount or data value throws NumberFormatException. An empty array fails at
		// tokens[0].
		int amount = tokens.length > 1 ? Integer.parseInt(tokens[1]) : 1;
		short data = material_data.length > 1 ? Short.parseShort(material_data[1]) : 0;
		return new ItemStack(material, amount, data);
	}
}
