package com.renlara.crystals;

import com.renlara.crystals.crystal.Crystal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.Main;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in server with the plug-in enabled, as the README's example does, for each test. */
public abstract class ServerTest {

    protected RenlaRaCrystals plugin;
    protected Server server;
    protected World world;

    @BeforeEach
    void startServer() throws Exception {
        // Removing the plugins and world folders keeps configurations and world state from passing
        // from one test to the next.
        delete(new File("plugins"));
        delete(new File("world"));
        plugin = (RenlaRaCrystals) Main.start();
        server = Bukkit.getServer();
        world = server.getWorlds().get(0);
        tick(1);
    }

    @AfterEach
    void stopServer() {
        server.getPluginManager().disablePlugin(plugin);
    }

    protected void tick(int ticks) {
        // One scheduler tick per loop; 20 ticks make one second.
        for (int i = 0; i < ticks; i++) server.getScheduler().tick();
    }

    /**
     * The same event is returned so callers can read what listeners did, such as cancellation or
     * changed damage.
     */
    protected <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Repeats the action until it reports success, at most tries times; true when it did. */
    protected static boolean repeatUntil(int tries, BooleanSupplier action) {
        // Stops at the first success; with zero tries it returns false without running the action.
        for (int i = 0; i < tries; i++) if (action.getAsBoolean()) return true;
        return false;
    }

    /** An item whose lore carries the crystals, as applying them leaves it. */
    protected static ItemStack enchanted(Material type, Crystal... crystals) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        List<String> lore = new ArrayList<String>();
        for (Crystal crystal : crystals) lore.add(crystal.getName());
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    protected static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, so those are deleted directly.
        // A failed delete is ignored.
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
