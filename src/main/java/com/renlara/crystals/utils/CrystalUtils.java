/*
 * Builds a GUI that mirrors the player's inventory slots but shows only the items the crystal can
 * still be applied to. An item qualifies when the crystal lists its material, no lore line names
 * the crystal, and it has no conflict with crystals already on it. A null result means there is
 * nothing to show.
 */
package com.renlara.crystals.utils;

import com.renlara.crystals.crystal.Crystal;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CrystalUtils {
	
	public static Inventory createEnchantablesInventory(Player _player, Crystal _crystal) {
		if (_crystal == null) {
			return null;
		}
		
		// Sized to the player's content array so each shown item keeps its own slot index.
		Inventory inventory = Bukkit.createInventory(null, _player.getInventory().getContents().length, ChatColor.GREEN + "Crystal GUI - " + _crystal.name());
	
		// Starts at -1 and is bumped at the top of each pass, so the first item maps to slot 0.
		int current_count = -1;
		int added_count = 0;
		for (ItemStack item : _player.getInventory().getContents()) {
			current_count++;
			
			if (item != null) {
				if (_crystal.getEnchantables().contains(item.getType())) {
					boolean item_already_contains_crystal = false;
					if (item.hasItemMeta()) {
						if (item.getItemMeta().hasLore()) {
							for (String lore_line : item.getItemMeta().getLore()) {
								// Substring match: any lore line containing the name counts as
								// already applied.
								if (lore_line.contains(_crystal.getName())) {
									item_already_contains_crystal = true;
									break;
								}
							}
						}
					}
					
					if (!item_already_contains_crystal) {
						List<Crystal> item_custom_enchants = Crystal.getItemEnchants(item);
						// A null list skips the conflict checks, and the item qualifies.
						if (item_custom_enchants != null) {
							boolean found_conflict = false;
							// Conflicts are checked both ways, so a one-sided conflict list on
							// either crystal still blocks the item, except for a tier this crystal
							// overrides: that one it replaces.
							for (Crystal conflict : _crystal.getCrystal_conflicts()) {
								if (item_custom_enchants.contains(conflict)) {
									found_conflict = true;
									break;
								}
							}

							for (Crystal item_c : item_custom_enchants) {
								if (item_c.getCrystal_conflicts().contains(_crystal) && !_crystal.getOverrideable_crystals().contains(item_c)) {
									found_conflict = true;
									break;
								}
							}
							
							if (found_conflict) {
								continue;
							}
						}
						
						added_count++;
						ItemStack newItem = item.clone();
						ItemMeta newMeta = newItem.getItemMeta();
						// Only the clone's lore is replaced, with this one prompt line; the
						// player's item is not changed.
						newMeta.setLore(Arrays.asList(ChatColor.YELLOW + "Click to enchant this item with " + ChatColor.AQUA + _crystal.getName() + ChatColor.YELLOW + "."));
						newItem.setItemMeta(newMeta);
						inventory.setItem(current_count, newItem);
					}
				}
			}
		}

		if (added_count == 0) {
			return null;
		}

		return inventory;
	}
}
