// Stand-in for the Bukkit API: numbered slots of item stacks, with a title.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return contents.length; }

    public String getTitle() { return title; }

    public ItemStack[] getContents() { return contents.clone(); }

    public ItemStack getItem(int index) { return contents[index]; }

    public void setItem(int index, ItemStack item) { contents[index] = item; }

    public int firstEmpty() {
        for (int i = 0; i < contents.length; i++) if (contents[i] == null) return i;
        return -1;
    }

    /** Puts each item in the first empty slot; returns those that found none, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left_over = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            // Bukkit fills matching stacks first; the stub only uses empty slots.
            if (firstEmpty() < 0) left_over.put(i, items[i]);
            else contents[firstEmpty()] = items[i];
        }
        return left_over;
    }
}
