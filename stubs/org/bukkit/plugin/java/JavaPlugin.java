// Stand-in for the Bukkit API: a plug-in's data folder, config.yml, resources, commands and enabling.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File data_folder;
    private boolean enabled;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

    /** The host's part, as the server's loader does: the description, data folder and commands. */
    public final void init(PluginDescriptionFile description) {
        this.description = description;
        this.data_folder = new File("plugins", description.getName());
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            Object usage = command.getValue() != null ? command.getValue().get("usage") : null;
            // Unlike Bukkit, only the usage is read, so a command's description, aliases and
            // permission are dropped.
            commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) usage));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public boolean isEnabled() { return enabled; }

    @Override
    public String getName() { return description.getName(); }

    public PluginDescriptionFile getDescription() { return description; }

    public Server getServer() { return Bukkit.getServer(); }

    public File getDataFolder() { return data_folder; }

    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

    public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

    /** Copies the bundled config.yml into the data folder unless a copy is already there. */
    public void saveDefaultConfig() {
        File file = new File(data_folder, "config.yml");
        if (file.exists()) return;
        data_folder.mkdirs();
        try (InputStream in = getResource("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Unlike Bukkit, the bundled config.yml is not set as defaults, so keys missing from the file
     * have no fallback.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(data_folder, "config.yml")); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
