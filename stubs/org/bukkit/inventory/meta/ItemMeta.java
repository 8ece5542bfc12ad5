// Stand-in for the Bukkit API: an item's display name and lore; lists go in and out as copies.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
    private String display_name;
    private List<String> lore;

    public boolean hasDisplayName() { return display_name != null; }

    public String getDisplayName() { return display_name; }

    public void setDisplayName(String display_name) { this.display_name = display_name; }

    /**
     * Unlike CraftBukkit's meta, an empty lore list still counts as lore here.
     */
    public boolean hasLore() { return lore != null; }

    public List<String> getLore() { return lore != null ? new ArrayList<String>(lore) : null; }

    public void setLore(List<String> lore) { this.lore = lore != null ? new ArrayList<String>(lore) : null; }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }
}
