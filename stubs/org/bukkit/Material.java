// Stand-in for the Bukkit API: the 1.7.10 materials the plug-in names, with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), BEDROCK(7), GOLD_ORE(14), IRON_ORE(15), SNOW(78), ICE(79), NETHERRACK(87),
    IRON_SPADE(256), IRON_PICKAXE(257), IRON_AXE(258), BOW(261), ARROW(262), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
    IRON_SWORD(267), WOOD_SWORD(268), WOOD_SPADE(269), WOOD_PICKAXE(270), WOOD_AXE(271),
    STONE_SWORD(272), STONE_SPADE(273), STONE_PICKAXE(274), STONE_AXE(275),
    DIAMOND_SWORD(276), DIAMOND_SPADE(277), DIAMOND_PICKAXE(278), DIAMOND_AXE(279),
    GOLD_SWORD(283), GOLD_SPADE(284), GOLD_PICKAXE(285), GOLD_AXE(286),
    WOOD_HOE(290), STONE_HOE(291), IRON_HOE(292), DIAMOND_HOE(293), GOLD_HOE(294),
    LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301),
    CHAINMAIL_HELMET(302), CHAINMAIL_CHESTPLATE(303), CHAINMAIL_LEGGINGS(304), CHAINMAIL_BOOTS(305),
    IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
    DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313),
    GOLD_HELMET(314), GOLD_CHESTPLATE(315), GOLD_LEGGINGS(316), GOLD_BOOTS(317),
    FISHING_ROD(346), RAW_FISH(349), COOKED_FISH(350), SKULL_ITEM(397), NETHER_STAR(399), NETHER_BRICK_ITEM(405);

    private final int id;

    Material(int id) { this.id = id; }

    public int getId() { return id; }

    /** Blocks (ids below 256) that an entity can stand on: all here but air and a snow layer. */
    public boolean isSolid() { return id > 0 && id < 256 && this != SNOW; }

    /**
     * An id missing from this short list gives null here, where Bukkit returns the matching
     * material.
     */
    public static Material getMaterial(int id) {
        for (Material material : values()) if (material.id == id) return material;
        return null;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) if (material.name().equals(name)) return material;
        return null;
    }
}
