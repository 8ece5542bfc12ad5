// Stand-in for the Bukkit API: the static gateway to the running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static Inventory createInventory(Object owner, int size, String title) {
        if (size % 9 != 0) throw new IllegalArgumentException("An inventory's size must be a multiple of 9, not " + size);
        // The owner is ignored here, while Bukkit's inventory reports it as its holder.
        return new Inventory(size, title);
    }
}
