// Stand-in for the Bukkit API: a named entity with an inventory and an open inventory view.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView open_inventory;

    public HumanEntity(String name) { this.name = name; }

    public String getName() { return name; }

    public PlayerInventory getInventory() { return inventory; }

    public ItemStack getItemInHand() { return inventory.getItemInHand(); }

    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

    /**
     * Until this, getOpenInventory gives null; Bukkit's never does.
     */
    public InventoryView openInventory(Inventory inventory) { return open_inventory = new InventoryView(inventory); }

    /** The open view, or null when the player looks at no inventory. */
    public InventoryView getOpenInventory() { return open_inventory; }

    public void closeInventory() { open_inventory = null; }
}
