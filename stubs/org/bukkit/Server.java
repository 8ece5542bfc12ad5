// Stand-in for the Minecraft server (CraftServer): worlds, online players, plug-ins, scheduler and console.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PluginManager plugin_manager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<World> worlds = new ArrayList<World>();
    private final List<Player> players = new ArrayList<Player>();

    public PluginManager getPluginManager() { return plugin_manager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public List<World> getWorlds() { return new ArrayList<World>(worlds); }

    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<Player>(players); }

    /**
     * Only the whole name, in any case, matches here, while Bukkit's getPlayer also takes a name
     * prefix and returns the closest online match.
     */
    public Player getPlayer(String name) {
        for (Player player : players) if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    /** The host's part: makes a world with its spawn chunk (0, 0) loaded and announces it. */
    public World createWorld(String name) {
        World world = new CraftWorld(name);
        world.loadChunk(0, 0);
        worlds.add(world);
        plugin_manager.callEvent(new WorldLoadEvent(world));
        return world;
    }

    /**
     * The save flag is ignored and the world is always removed here, while a real server refuses
     * with false for the main world, a world with players in it, or a cancelled unload event.
     */
    public boolean unloadWorld(World world, boolean save) {
        plugin_manager.callEvent(new WorldUnloadEvent(world));
        return worlds.remove(world);
    }

    /** The host's part: a player connects and appears at the first world's spawn. */
    public Player join(String name) {
        World world = worlds.get(0);
        Player player = world.addEntity(new CraftPlayer(name), new Location(world, 0.5, 64, 0.5));
        players.add(player);
        return player;
    }

    public PluginCommand getPluginCommand(String name) {
        for (Plugin plugin : plugin_manager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(name);
            if (command != null) return command;
        }
        return null;
    }

    public boolean dispatchCommand(CommandSender sender, String command_line) {
        String[] words = command_line.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
