// Stand-in for the Bukkit API: a player's 36 slots, four armour slots (boots first) and the held slot.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];
    /** The stand-in's players hold their first slot. */
    private final int held_item_slot = 0;

    public PlayerInventory() { super(36, "container.inventory"); }

    /** The 36 slots and the four armour slots; getContents holds the 36 alone. */
    @Override
    public int getSize() { return super.getSize() + armor.length; }

    public ItemStack[] getArmorContents() { return armor.clone(); }

    public void setArmorContents(ItemStack[] items) { System.arraycopy(items, 0, armor, 0, 4); }

    public ItemStack getBoots() { return armor[0]; }

    /**
     * Unlike Bukkit, slot 1, the leggings, has no getter.
     */
    public ItemStack getChestplate() { return armor[2]; }

    public ItemStack getHelmet() { return armor[3]; }

    public ItemStack getItemInHand() { return getItem(held_item_slot); }

    public void setItemInHand(ItemStack item) { setItem(held_item_slot, item); }
}
