// Stand-in for the Bukkit API: type, amount, durability and meta of a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Unlike Bukkit, equals and hashCode are not overridden, so stacks compare by identity.
 */
public class ItemStack implements Cloneable {
    private int type_id;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short durability) {
        this.type_id = type.getId();
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() { return Material.getMaterial(type_id); }

    public void setType(Material type) { this.type_id = type.getId(); }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public short getDurability() { return durability; }

    public void setDurability(short durability) { this.durability = durability; }

    public boolean hasItemMeta() { return meta != null; }

    /** A copy of the meta, or fresh meta of the item's kind. */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        // Unlike Bukkit, which gives null for air, this always gives fresh meta.
        return getType() == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta != null ? meta.clone() : null;
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }
}
