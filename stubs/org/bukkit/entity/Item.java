// Stand-in for the Bukkit API: an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack item_stack;

    public ItemStack getItemStack() { return item_stack; }

    public void setItemStack(ItemStack item_stack) { this.item_stack = item_stack; }
}
