// Stand-in for the Bukkit API: a player clicks a slot of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Unlike Bukkit, this holds no view, click type, raw slot or cursor item.
 */
public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who_clicked;
    private final Inventory inventory;
    private final int slot;

    public InventoryClickEvent(HumanEntity who_clicked, Inventory inventory, int slot) {
        this.who_clicked = who_clicked;
        this.inventory = inventory;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() { return who_clicked; }

    public Inventory getInventory() { return inventory; }

    public int getSlot() { return slot; }
}
