package com.renlara.crystals.crystal;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal_listeners.LocksmithListener;
import com.renlara.crystals.crystal_listeners.TreasureListener;
import com.renlara.crystals.utils.ItemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public enum Crystal {

	/**
	 * Arguments are name, description, enchantables text and materials. The colored name and
	 * description strings become lore lines that getCrystal and getItemEnchants match exactly or
	 * by substring, color codes included. Editing any of them makes crystals or items issued with
	 * the old text unrecognized.
	 */
	POISON_I(ChatColor.GRAY + "Poison I", ChatColor.GRAY + "2% Chance to poison your opponent with poison I for 5 seconds.", ChatColor.AQUA + "Swords",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD)),
	POISON_II(ChatColor.GRAY + "Poison II", ChatColor.GRAY + "4% Chance to poison your opponent with poison II for 5 seconds.", ChatColor.AQUA + "Swords",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD)),
	LOCKSMITH_I(ChatColor.GRAY + "Locksmith I", ChatColor.GRAY + "0.003% chance to find a random crate key.", ChatColor.AQUA + "Pickaxes, Axes, Shovels, Fishing rods",
			Arrays.asList(Material.DIAMOND_PICKAXE, Material.GOLD_PICKAXE, Material.IRON_PICKAXE, Material.STONE_PICKAXE, Material.WOOD_PICKAXE, Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE, Material.DIAMOND_SPADE, Material.GOLD_SPADE, Material.IRON_SPADE, Material.STONE_SPADE, Material.WOOD_SPADE, Material.FISHING_ROD)),
	LOCKSMITH_II(ChatColor.GRAY + "Locksmith II", ChatColor.GRAY + "0.005% chance to find a random crate key.", ChatColor.AQUA + "Pickaxes, Axes, Shovels, Fishing rods",
			Arrays.asList(Material.DIAMOND_PICKAXE, Material.GOLD_PICKAXE, Material.IRON_PICKAXE, Material.STONE_PICKAXE, Material.WOOD_PICKAXE, Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE, Material.DIAMOND_SPADE, Material.GOLD_SPADE, Material.IRON_SPADE, Material.STONE_SPADE, Material.WOOD_SPADE, Material.FISHING_ROD)),
	PARALYZE_I(ChatColor.GRAY + "Paralyze I", ChatColor.GRAY + "2.5% chance to stun your enemies for 1 second.", ChatColor.AQUA + "Axes",
			Arrays.asList(Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE)),
	PARALYZE_II(ChatColor.GRAY + "Paralyze II", ChatColor.GRAY + "5.0% chance to stun your enemies for 2 seconds.", ChatColor.AQUA + "Axes",
			Arrays.asList(Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE)),
	MULTISHOT_I(ChatColor.GRAY + "Multishot I", ChatColor.GRAY + "Shoot 2 arrows instead of 1 when you fire a bow.", ChatColor.AQUA + "Bow",
			Arrays.asList(Material.BOW)),
	MULTISHOT_II(ChatColor.GRAY + "Multishot II", ChatColor.GRAY + "Shoot 3 arrows instead of 1 when you fire a bow.", ChatColor.AQUA + "Bow",
			Arrays.asList(Material.BOW)),
	IGNITION_I(ChatColor.GRAY + "Ignition I", ChatColor.GRAY + "3% Chance * enchanted armor amount to set anyone who attacks you on fire for 5 seconds.", ChatColor.AQUA + "Armor",
			Arrays.asList(Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS,
					Material.GOLD_HELMET, Material.GOLD_CHESTPLATE, Material.GOLD_LEGGINGS, Material.GOLD_BOOTS,
					Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
					Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS,
					Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS)),
	IGNITION_II(ChatColor.GRAY + "Ignition II", ChatColor.GRAY + "6% Chance * enchanted armor amount to set anyone who attacks you on fire for 10 seconds.", ChatColor.AQUA + "Armor",
			Arrays.asList(Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS,
					Material.GOLD_HELMET, Material.GOLD_CHESTPLATE, Material.GOLD_LEGGINGS, Material.GOLD_BOOTS,
					Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
					Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS,
					Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS)),
	VISIONARY_I(ChatColor.GRAY + "Visionary I", ChatColor.GRAY + "Recieve infinite night vision while wearing a helmet.", ChatColor.AQUA + "Helmets",
			Arrays.asList(Material.DIAMOND_HELMET, Material.GOLD_HELMET, Material.IRON_HELMET, Material.CHAINMAIL_HELMET, Material.LEATHER_HELMET)),
	WITHER_ASPECT_I(ChatColor.GRAY + "Wither Aspect I", ChatColor.GRAY + "2% Chance to wither your opponent with wither I for 5 seconds.", ChatColor.AQUA + "Swords",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD)),
	WITHER_ASPECT_II(ChatColor.GRAY + "Wither Aspect II", ChatColor.GRAY + "4% Chance to wither your opponent with wither II for 5 seconds.", ChatColor.AQUA + "Swords",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD)),
	NETHER_SKIN_I(ChatColor.GRAY + "Nether Skin I", ChatColor.GRAY + "Recieve infinite fire resistance while wearing a chestplate.", ChatColor.AQUA + "Chestplates",
			Arrays.asList(Material.DIAMOND_CHESTPLATE, Material.GOLD_CHESTPLATE, Material.IRON_CHESTPLATE, Material.CHAINMAIL_CHESTPLATE, Material.LEATHER_CHESTPLATE)),
	INFUSION_I(ChatColor.GRAY + "Infusion I", ChatColor.GRAY + "Destroy blocks in a 1x1 radius around the block you break.", ChatColor.AQUA + "Pickaxes, Axes, Shovels",
			Arrays.asList(Material.DIAMOND_PICKAXE, Material.GOLD_PICKAXE, Material.IRON_PICKAXE, Material.STONE_PICKAXE, Material.WOOD_PICKAXE, Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE, Material.DIAMOND_SPADE, Material.GOLD_SPADE, Material.IRON_SPADE, Material.STONE_SPADE, Material.WOOD_SPADE)),
	INFUSION_II(ChatColor.GRAY + "Infusion II", ChatColor.GRAY + "Destroy blocks in a 2x2 radius around the block you break.", ChatColor.AQUA + "Pickaxes, Axes, Shovels",
			Arrays.asList(Material.DIAMOND_PICKAXE, Material.GOLD_PICKAXE, Material.IRON_PICKAXE, Material.STONE_PICKAXE, Material.WOOD_PICKAXE, Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE, Material.DIAMOND_SPADE, Material.GOLD_SPADE, Material.IRON_SPADE, Material.STONE_SPADE, Material.WOOD_SPADE)),
	HASTE_I(ChatColor.GRAY + "Haste I", ChatColor.GRAY + "Recieve infinite haste I while holding an item.", ChatColor.AQUA + "Pickaxes, Axes, Shovels",
			Arrays.asList(Material.DIAMOND_PICKAXE, Material.GOLD_PICKAXE, Material.IRON_PICKAXE, Material.STONE_PICKAXE, Material.WOOD_PICKAXE, Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE, Material.DIAMOND_SPADE, Material.GOLD_SPADE, Material.IRON_SPADE, Material.STONE_SPADE, Material.WOOD_SPADE)),
	HASTE_II(ChatColor.GRAY + "Haste II", ChatColor.GRAY + "Recieve infinite haste II while holding an item.", ChatColor.AQUA + "Pickaxes, Axes, Shovels",
			Arrays.asList(Material.DIAMOND_PICKAXE, Material.GOLD_PICKAXE, Material.IRON_PICKAXE, Material.STONE_PICKAXE, Material.WOOD_PICKAXE, Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE, Material.DIAMOND_SPADE, Material.GOLD_SPADE, Material.IRON_SPADE, Material.STONE_SPADE, Material.WOOD_SPADE)),
	TOUGHNESS_I(ChatColor.GRAY + "Toughness I", ChatColor.GRAY + "Recieve an extra 1/2 a heart max health * enchanted armor amount.", ChatColor.AQUA + "Armor",
			Arrays.asList(Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS,
					Material.GOLD_HELMET, Material.GOLD_CHESTPLATE, Material.GOLD_LEGGINGS, Material.GOLD_BOOTS,
					Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
					Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS,
					Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS)),
	DECAPITATE_I(ChatColor.GRAY + "Decapitate I", ChatColor.GRAY + "When you kill a player his head will be decapitated and dropped.", ChatColor.AQUA + "Swords/Axes",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD,
					Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE)),
	BLINDING_I(ChatColor.GRAY + "Blinding I", ChatColor.GRAY + "10% Chance to blind players you attack for 5 seconds.", ChatColor.AQUA + "Swords/Axes",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD,
					Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE)),
	VAMPIRISM_I(ChatColor.GRAY + "Vampirism I", ChatColor.GRAY + "Spawn vampire bats whenever you attack an entity.", ChatColor.AQUA + "Swords/Axes",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD,
					Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE)),
	LIFESTEAL_I(ChatColor.GRAY + "Lifesteal I", ChatColor.GRAY + "5% Chance to heal yourself for 15% of the damage done to your opponent.", ChatColor.AQUA + "Swords/Axes",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD,
					Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE)),
	JUMP_I(ChatColor.GRAY + "Jump I", ChatColor.GRAY + "Recieve infinite Jump Boost I while wearing boots.", ChatColor.AQUA + "Boots",
			Arrays.asList(Material.LEATHER_BOOTS, Material.CHAINMAIL_BOOTS, Material.IRON_BOOTS, Material.DIAMOND_BOOTS, Material.GOLD_BOOTS)),
	JUMP_II(ChatColor.GRAY + "Jump II", ChatColor.GRAY + "Recieve infinite Jump Boost II while wearing boots.", ChatColor.AQUA + "Boots",
			Arrays.asList(Material.LEATHER_BOOTS, Material.CHAINMAIL_BOOTS, Material.IRON_BOOTS, Material.DIAMOND_BOOTS, Material.GOLD_BOOTS)),
	AGILITY_I(ChatColor.GRAY + "Agility I", ChatColor.GRAY + "Recieve infinite Speed I while wearing boots.", ChatColor.AQUA + "Boots",
			Arrays.asList(Material.LEATHER_BOOTS, Material.CHAINMAIL_BOOTS, Material.IRON_BOOTS, Material.DIAMOND_BOOTS, Material.GOLD_BOOTS)),
	AGILITY_II(ChatColor.GRAY + "Agility II", ChatColor.GRAY + "Recieve infinite Speed II while wearing boots.", ChatColor.AQUA + "Boots",
			Arrays.asList(Material.LEATHER_BOOTS, Material.CHAINMAIL_BOOTS, Material.IRON_BOOTS, Material.DIAMOND_BOOTS, Material.GOLD_BOOTS)),
	DUPLICATE_I(ChatColor.GRAY + "Duplicate I", ChatColor.GRAY + "Recieve double drops when gathering resources.", ChatColor.AQUA + "Pickaxes, Axes, Shovels, Hoes",
			Arrays.asList(Material.DIAMOND_PICKAXE, Material.GOLD_PICKAXE, Material.IRON_PICKAXE, Material.STONE_PICKAXE, Material.WOOD_PICKAXE, Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE, Material.DIAMOND_SPADE, Material.GOLD_SPADE, Material.IRON_SPADE, Material.STONE_SPADE, Material.WOOD_SPADE, Material.WOOD_HOE, Material.STONE_HOE, Material.IRON_HOE, Material.DIAMOND_HOE, Material.GOLD_HOE)),
	TREASURE_I(ChatColor.GRAY + "Treasure I", ChatColor.GRAY + "10% Chance to fish up a random piece of loot whenever you catch a fish.", ChatColor.AQUA + "Fishing Rods",
			Arrays.asList(Material.FISHING_ROD)),
	TREASURE_II(ChatColor.GRAY + "Treasure II", ChatColor.GRAY + "20% Chance to fish up a random piece of loot whenever you catch a fish.", ChatColor.AQUA + "Fishing Rods",
			Arrays.asList(Material.FISHING_ROD)),
	REPLENISH_I(ChatColor.GRAY + "Replenish I", ChatColor.GRAY + "Automatically replenishes your food bar by 1 every 30 seconds.", ChatColor.AQUA + "Helmets",
			Arrays.asList(Material.LEATHER_HELMET, Material.CHAINMAIL_HELMET, Material.IRON_HELMET, Material.GOLD_HELMET, Material.DIAMOND_HELMET)),
	COOK_I(ChatColor.GRAY + "Cook I", ChatColor.GRAY + "When you catch a fish it will be automatically cooked.", ChatColor.AQUA + "Fishing Rods",
			Arrays.asList(Material.FISHING_ROD)),
	DOUBLE_CATCH_I(ChatColor.GRAY + "Double Catch I", ChatColor.GRAY + "Instead of catching 1 fish you will catch 2 fish.", ChatColor.AQUA + "Fishing Rods",
			Arrays.asList(Material.FISHING_ROD)),
	BLAZING_TOUCH_I(ChatColor.GRAY + "Blazing Touch I", ChatColor.GRAY + "When mining cobble/stone/ironore/goldore/netherrack it will be auto smelted.", ChatColor.AQUA + "Pickaxes",
			Arrays.asList(Material.WOOD_PICKAXE, Material.STONE_PICKAXE, Material.IRON_PICKAXE,  Material.GOLD_PICKAXE,  Material.DIAMOND_PICKAXE)),
	EVASION_I(ChatColor.GRAY + "Evasion I", ChatColor.GRAY + "When you are attacked you have a 5% chance you can dodge the attack * enchanted armor amount.", ChatColor.AQUA + "Armor",
			Arrays.asList(Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS,
					Material.GOLD_HELMET, Material.GOLD_CHESTPLATE, Material.GOLD_LEGGINGS, Material.GOLD_BOOTS,
					Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
					Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS,
					Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS)),
	/**
	 * This name has no color prefix, so its lore line and the substring that getItemEnchants
	 * searches for are the bare text.
	 */
	SNOWY_I("Snowy I", ChatColor.GRAY + "A trail of snow will follow you around.", ChatColor.AQUA + "Boots",
			Arrays.asList(Material.LEATHER_BOOTS, Material.CHAINMAIL_BOOTS, Material.IRON_BOOTS, Material.GOLD_BOOTS, Material.DIAMOND_BOOTS)),
	JACKET_I(ChatColor.GRAY + "Jacket I", ChatColor.GRAY + "Health will naturally regenerate 1 second quicker * enchanted armor amount.", ChatColor.AQUA + "Armor",
			Arrays.asList(Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS,
					Material.GOLD_HELMET, Material.GOLD_CHESTPLATE, Material.GOLD_LEGGINGS, Material.GOLD_BOOTS,
					Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
					Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS,
					Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS)),
	CURSE_I(ChatColor.GRAY + "Curse I", ChatColor.GRAY + "2.5% chance to slow your enemies attack speed for 5 seconds.", ChatColor.AQUA + "Axes",
			Arrays.asList(Material.DIAMOND_AXE, Material.GOLD_AXE, Material.IRON_AXE, Material.STONE_AXE, Material.WOOD_AXE)),
	FROSTBITE_I(ChatColor.GRAY + "Frostbite I", ChatColor.GRAY + "2.5% chance to freeze your target in ice for 5 seconds.", ChatColor.AQUA + "Swords",
			Arrays.asList(Material.DIAMOND_SWORD, Material.GOLD_SWORD, Material.IRON_SWORD, Material.STONE_SWORD, Material.WOOD_SWORD)),
	FROSTY_I(ChatColor.GRAY + "Frosty I", ChatColor.GRAY + "Shoot snowballs with trails instead of arrows when you fire bows.", ChatColor.AQUA + "Bows",
			Arrays.asList(Material.BOW)),;

	private final String name;
	private final String description;
	/**
	 * Shown as the last lore line of the crystal item under the "Enchantable Items:" header. It is
	 * display text only, separate from the enchantables list.
	 */
	private final String enchantables_description;
	/**
	 * Materials this crystal targets, built with Arrays.asList, so the list has a fixed size.
	 */
	private final List<Material> enchantables;
	private final HashSet<Crystal> crystal_conflicts;
	/**
	 * Filled only by the static block, and only on tier II constants, where it holds the matching
	 * tier I. Every other constant keeps an empty set.
	 */
	private final HashSet<Crystal> overrideable_crystals;
	/**
	 * Not final: it is null until loadConfigurations sets it, and only the LOCKSMITH and TREASURE
	 * constants ever receive a value. Each array holds one element, a reward list.
	 */
	private Object[] configuration_data;

	static {
		// Register conflicting and overrideable crystal tiers
		POISON_I.getCrystal_conflicts().add(POISON_II);
		POISON_II.getOverrideable_crystals().add(POISON_I);

		LOCKSMITH_I.getCrystal_conflicts().add(LOCKSMITH_II);
		LOCKSMITH_II.getOverrideable_crystals().add(LOCKSMITH_I);

		PARALYZE_I.getCrystal_conflicts().add(PARALYZE_II);
		PARALYZE_II.getOverrideable_crystals().add(PARALYZE_I);

		MULTISHOT_I.getCrystal_conflicts().add(MULTISHOT_II);
		MULTISHOT_II.getOverrideable_crystals().add(MULTISHOT_I);

		IGNITION_I.getCrystal_conflicts().add(IGNITION_II);
		IGNITION_II.getOverrideable_crystals().add(IGNITION_I);

		WITHER_ASPECT_I.getCrystal_conflicts().add(WITHER_ASPECT_II);
		WITHER_ASPECT_II.getOverrideable_crystals().add(WITHER_ASPECT_I);

		INFUSION_I.getCrystal_conflicts().add(INFUSION_II);
		INFUSION_II.getOverrideable_crystals().add(INFUSION_I);

		HASTE_I.getCrystal_conflicts().add(HASTE_II);
		HASTE_II.getOverrideable_crystals().add(HASTE_I);

		JUMP_I.getCrystal_conflicts().add(JUMP_II);
		JUMP_II.getOverrideable_crystals().add(JUMP_I);

		AGILITY_I.getCrystal_conflicts().add(AGILITY_II);
		AGILITY_II.getOverrideable_crystals().add(AGILITY_I);

		TREASURE_I.getCrystal_conflicts().add(TREASURE_II);
		TREASURE_II.getOverrideable_crystals().add(TREASURE_I);
	}

	/**
	 * Enum constructor, run once per constant in declaration order before the static block.
	 */
	Crystal(String name, String description, String enchantables_description, List<Material> enchantables) {
		this.name = name;
		this.description = description;
		this.enchantables_description = enchantables_description;
		this.enchantables = enchantables;

		// Each constant gets its own sets here so the static block can add to them. Sharing one
		// set would merge the relations of all constants.
		this.crystal_conflicts = new HashSet<Crystal>();
		this.overrideable_crystals = new HashSet<Crystal>();
	}

	/**
	 * Loads crystal settings from disk into configuration_data. Calling it again rebuilds the
	 * lists and replaces the stored arrays.
	 */
	public static void loadConfigurations() {
		File data_folder = RenlaRaCrystals.getPlugin_instance().getDataFolder();
		if (!data_folder.exists()) {
			data_folder.mkdirs();
		}

		// Both folders are created first because createCrystalConfigIfNotExists creates its file
		// directly inside CrystalConfigurations, and that creation fails if the parent is missing.
		File crystal_data_folder = new File(data_folder, "CrystalConfigurations");
		if (!crystal_data_folder.exists()) {
			crystal_data_folder.mkdirs();
		}

		// Locksmith config
		FileConfiguration locksmith_config = YamlConfiguration.loadConfiguration(createCrystalConfigIfNotExists("locksmith.yml"));

		// locksmith.yml needs a "rewards" section; each direct child key names one reward with a
		// "chance" number and a "commands" string list. A key with no chance reads as 0.0 through
		// getDouble.
		List<LocksmithListener.LocksmithRewardData> locksmith_reward_data = new ArrayList<LocksmithListener.LocksmithRewardData>();
		// getKeys(false) lists only the direct children of "rewards", so nested keys inside a
		// reward are not treated as separate rewards.
		for (String locksmith_reward_name : locksmith_config.getConfigurationSection("rewards").getKeys(false)) {
			ConfigurationSection reward_section = locksmith_config.getConfigurationSection("rewards." + locksmith_reward_name);

			locksmith_reward_data.add(new LocksmithListener.LocksmithRewardData(locksmith_reward_name, reward_section.getDouble("chance"), reward_section.getStringList("commands")));
			// The key is passed through translateAlternateColorCodes, so '&' color codes in a
			// reward name show as colors in the log.
			RenlaRaCrystals.getPlugin_instance().logMessage("Loaded locksmith reward " + ChatColor.RED + ChatColor.translateAlternateColorCodes('&', locksmith_reward_name));
		}

		// Both tiers get separate arrays that hold the same list object, so a change to the list
		// through one tier is seen by the other.
		LOCKSMITH_I.setConfiguration_data(new Object[] { locksmith_reward_data });
		LOCKSMITH_II.setConfiguration_data(new Object[] { locksmith_reward_data });

		// Treasure config
		FileConfiguration treasure_config = YamlConfiguration.loadConfiguration(createCrystalConfigIfNotExists("treasure.yml"));

		List<TreasureListener.TreasureRewardData> treasure_reward_data = new ArrayList<TreasureListener.TreasureRewardData>();
		// Each "treasures" entry has the form "<chance>[%] <item tokens>". For example, "12.5%
		// DIAMOND 3" splits at the first space into "12.5%" and "DIAMOND 3". The percent sign is
		// removed, giving 12.5, and ItemUtils.parseItem receives the tokens ["DIAMOND", "3"].
		for (String item : treasure_config.getStringList("treasures")) {
			String[] itemData = item.split(" ", 2);

			// An entry with no space yields a one-element array, so reading itemData[1] throws. A
			// non-numeric chance throws NumberFormatException. Either exception leaves the method
			// before the treasure tiers are set.
			treasure_reward_data.add(new TreasureListener.TreasureRewardData(Double.parseDouble(itemData[0].replace("%", "")), ItemUtils.parseItem(itemData[1].split(" "))));
			RenlaRaCrystals.getPlugin_instance().logMessage("Loaded treasure reward " + ChatColor.RED + itemData[1]);
		}

		// As with locksmith, both treasure tiers share one list object.
		TREASURE_I.setConfiguration_data(new Object[] { treasure_reward_data });
		TREASURE_II.setConfiguration_data(new Object[] { treasure_reward_data });
	}

	/**
	 * Returns the file for the given name inside CrystalConfigurations. A file with content is
	 * returned untouched, so a user's edits are never overwritten. Otherwise the bundled default
	 * "crystal_config_defaults/<name>" is copied in first. Any exception during creation or
	 * copying is printed and null is returned, and the empty or partly written file is left
	 * behind. On the next call an empty file is copied again, a partly written one is not.
	 */
	private static File createCrystalConfigIfNotExists(String config) {
		// The same folder path is rebuilt here instead of passed in, so the name given must be a
		// bare file name inside CrystalConfigurations.
		File crystal_data_folder = new File(RenlaRaCrystals.getPlugin_instance().getDataFolder(), "CrystalConfigurations");

		File crystal_config_file = new File(crystal_data_folder, config);
		if (!crystal_config_file.exists() || crystal_config_file.length() == 0) {
			try {
				// The file is created empty before copying, so it exists on disk even if the copy
				// that follows fails; an empty file is copied again on the next start.
				crystal_config_file.createNewFile();

				// Copy the bundled default configuration into the new file
				InputStream default_config = RenlaRaCrystals.getPlugin_instance().getResource("crystal_config_defaults/" + config);
				// If the plugin holds no bundled resource under that name, the read below fails on
				// the null stream. The inner finally closes the output, the null check skips the
				// input, and the catch returns null.
				try {
					OutputStream out = new FileOutputStream(crystal_config_file);
					try {
						// The copy runs in 1024-byte chunks. read returns -1 at the end of the
						// stream, which ends the loop.
						byte[] buf = new byte[1024];
						int len;
						while ((len = default_config.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						// Closing in finally releases the file handle even when a read or write
						// throws partway through.
						out.close();
					}
				} finally {
					if (default_config != null) {
						default_config.close();
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				return null;
			}
		}

		// Also reached with no copy when the file already holds content.
		return crystal_config_file;
	}

	/**
	 * Builds a fresh one-item stack on every call. The four lore lines, in order, are name,
	 * description, header and enchantables text, and getCrystal relies on these lines to identify
	 * the crystal again.
	 */
	public static ItemStack getCrystalItem(Crystal crystal) {
		ItemStack crystal_stack = new ItemStack(Material.NETHER_STAR, 1);
		ItemMeta crystal_meta = crystal_stack.getItemMeta();

		// This exact colored display name is the only marker isCrystal checks.
		crystal_meta.setDisplayName(ChatColor.AQUA + "* Enchantment Crystal *");
		crystal_meta.setLore(Arrays.asList(crystal.getName(), crystal.getDescription(), ChatColor.LIGHT_PURPLE + "Enchantable Items:", crystal.getEnchantables_description()));

		crystal_stack.setItemMeta(crystal_meta);

		return crystal_stack;
	}

	public static boolean isCrystal(ItemStack item_stack) {
		// Only the material and exact display name are tested, not the lore. Any nether star
		// renamed to this string counts as a crystal even if getCrystal cannot tell which one it
		// is.
		return item_stack != null && item_stack.getType().equals(Material.NETHER_STAR) && item_stack.hasItemMeta() && item_stack.getItemMeta().hasDisplayName() && item_stack.getItemMeta().getDisplayName().equals(ChatColor.AQUA + "* Enchantment Crystal *");
	}

	/**
	 * Identifies a crystal from lore alone. It does not check the material or display name, so
	 * callers that need a real crystal item should test isCrystal first. It returns null when no
	 * constant's four lore lines are all present.
	 */
	public static Crystal getCrystal(ItemStack item_stack) {
		if (item_stack == null || !item_stack.hasItemMeta() || !item_stack.getItemMeta().hasLore()) {
			return null;
		}

		// Constants are tried in declaration order and the first full match wins. The shared
		// "Enchantable Items:" header and the repeated enchantables texts never decide a match
		// alone, because name and description must match too.
		for (Crystal crystal : values()) {
			// Build crystal lore to test against.
			boolean equals = true;

			// Rebuilding the reference item on each pass keeps the comparison in step with
			// getCrystalItem, at the cost of one ItemStack per constant per call.
			ItemStack crystal_stack = Crystal.getCrystalItem(crystal);
			for (String lore_line : crystal_stack.getItemMeta().getLore()) {
				// Uses List.contains, so line order and extra lines in the tested item's lore are
				// ignored; only the presence of each expected line counts.
				if (!item_stack.getItemMeta().getLore().contains(lore_line)) {
					equals = false;
					break;
				}
			}

			if (equals) {
				return crystal;
			}
		}

		return null;
	}

	/**
	 * Returns a new list every call, and returns it empty for null items or items without lore.
	 * Crystals appear in declaration order, not in the order of the lore lines.
	 */
	public static List<Crystal> getItemEnchants(ItemStack item) {
		List<Crystal> enchants = new ArrayList<Crystal>();

		if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) {
			return enchants;
		}

		for (Crystal crystal : values()) {
			for (String lore_line : item.getItemMeta().getLore()) {
				// Matching is by substring. A lore line holding the gray "Poison II" name also
				// contains the gray "Poison I" name as a prefix, so both POISON_I and POISON_II
				// are added for that line.
				if (lore_line.contains(crystal.getName())) {
					enchants.add(crystal);
					// The break stops the scan of this crystal after its first matching line, so
					// each crystal is added at most once even if its name appears in several
					// lines.
					break;
				}
			}
		}

		return enchants;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getEnchantables_description() {
		return enchantables_description;
	}

	/**
	 * Returns the list built by Arrays.asList, so add and remove calls on it throw.
	 */
	public List<Material> getEnchantables() {
		return enchantables;
	}

	/**
	 * Returns the live set, so changes made through it alter the relation for every caller.
	 */
	public HashSet<Crystal> getCrystal_conflicts() {
		return crystal_conflicts;
	}

	public HashSet<Crystal> getOverrideable_crystals() {
		return overrideable_crystals;
	}

	/**
	 * Returns the stored array itself, which is null before loadConfigurations and for every
	 * constant other than the LOCKSMITH and TREASURE tiers.
	 */
	public Object[] getConfiguration_data() {
		return configuration_data;
	}

	/**
	 * Replaces the data for this constant for all callers, since enum constants are single shared
	 * instances.
	 */
	public void setConfiguration_data(Object[] configuration_data) {
		this.configuration_data = configuration_data;
	}
}
