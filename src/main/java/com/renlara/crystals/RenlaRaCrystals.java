/*
 * Bukkit plugin entry point that, on enable, stores a static reference to itself, loads the
 * configuration and mcMMO status through reload, then constructs the command handler, the general
 * listeners and every crystal listener and task, passing itself to each. The place storage manager
 * and the Frostbite listener are created one tick later by a scheduled task, so getPlace_storage
 * returns null until that tick has run. On disable it cancels its scheduled tasks, passes every
 * loaded world to the place storage for unloading and clears the shared Frostbite frozen-player
 * collection. Other classes read shared state back through the getters, such as the prefix, the
 * mcMMO flag and the static instance.
 */
package com.renlara.crystals;

import com.renlara.crystals.commands.CommandGiveCrystal;
import com.renlara.crystals.configuration.Configuration;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.crystal_listeners.BlazingTouchListener;
import com.renlara.crystals.crystal_listeners.BlindingSpellListener;
import com.renlara.crystals.crystal_listeners.CookListener;
import com.renlara.crystals.crystal_listeners.CurseListener;
import com.renlara.crystals.crystal_listeners.DecapitateListener;
import com.renlara.crystals.crystal_listeners.DoubleCatchListener;
import com.renlara.crystals.crystal_listeners.DuplicateListener;
import com.renlara.crystals.crystal_listeners.EvasionListener;
import com.renlara.crystals.crystal_listeners.FrostbiteListener;
import com.renlara.crystals.crystal_listeners.FrostyListener;
import com.renlara.crystals.crystal_listeners.IgnitonListener;
import com.renlara.crystals.crystal_listeners.InfusionListener;
import com.renlara.crystals.crystal_listeners.LifestealListener;
import com.renlara.crystals.crystal_listeners.LocksmithListener;
import com.renlara.crystals.crystal_listeners.MultishotListener;
import com.renlara.crystals.crystal_listeners.ParalyzeListener;
import com.renlara.crystals.crystal_listeners.PoisonListener;
import com.renlara.crystals.crystal_listeners.SnowyListener;
import com.renlara.crystals.crystal_listeners.TreasureListener;
import com.renlara.crystals.crystal_listeners.VampirismListener;
import com.renlara.crystals.crystal_listeners.WitherAspectListener;
import com.renlara.crystals.listeners.PlayerListener;
import com.renlara.crystals.listeners.WorldListener;
import com.renlara.crystals.placestorage.ChunkPlaceStorageManager;
import com.renlara.crystals.tasks.TaskAgility;
import com.renlara.crystals.tasks.TaskHaste;
import com.renlara.crystals.tasks.TaskJacket;
import com.renlara.crystals.tasks.TaskJump;
import com.renlara.crystals.tasks.TaskNetherSkin;
import com.renlara.crystals.tasks.TaskReplenish;
import com.renlara.crystals.tasks.TaskToughness;
import com.renlara.crystals.tasks.TaskVisionary;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class RenlaRaCrystals extends JavaPlugin {
    
    /**
     * Static, so code that was not handed the plugin can still reach it through
     * getPlugin_instance; it stays null until onEnable runs.
     */
    private static RenlaRaCrystals plugin_instance = null;
    
    private PluginDescriptionFile pdf_file = null;
    
    private Configuration configuration = null;
    
    private ChunkPlaceStorageManager place_storage = null;
    
    /**
     * Set only in reload; the crystal listeners read it to decide whether to ask mcMMOIntegration
     * if an event came from mcMMO.
     */
    private boolean mcmmo_enabled = false;
    
    /**
     * <p>Called when the plugin is enabled by the server.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onEnable() {
        // Assigned before anything else so that every object constructed below can already reach
        // the plugin through getPlugin_instance.
        plugin_instance = this;
        pdf_file = this.getDescription();
        
        this.logMessage("=[ Plugin version " + this.pdf_file.getVersion() + " starting ]=");
        
        // Runs before any command or listener is created, so the configuration and the mcMMO flag
        // are in place before any handler can read them.
        this.reload();
        
        // None of these objects is kept in a field; their constructors register them with the
        // server, which holds the only reference.
        new CommandGiveCrystal(this);
        
        new PlayerListener(this);
        new WorldListener(this);
        
        new PoisonListener(this);
        new LocksmithListener(this);
        new ParalyzeListener(this);
        new MultishotListener(this);
        new IgnitonListener(this);
        new TaskVisionary(this);
        new WitherAspectListener(this);
        new TaskNetherSkin(this);
        new InfusionListener(this);
        new TaskHaste(this);
        new TaskToughness(this);
        new DecapitateListener(this);
        new BlindingSpellListener(this);
        new VampirismListener(this);
        new LifestealListener(this);
        new TaskJump(this);
        new TaskAgility(this);
        new DuplicateListener(this);
        new TreasureListener(this);
        new TaskReplenish(this);
        new CookListener(this);
        new DoubleCatchListener(this);
        new BlazingTouchListener(this);
        new EvasionListener(this);
        new SnowyListener(this);
        new TaskJacket(this);
        new CurseListener(this);
        new FrostyListener(this);
        
        // Place storage and Frostbite are set up one tick later
        this.getServer().getScheduler().runTaskLater(this, new Runnable() {
            @Override
            public void run() {
                // Until this line runs, place_storage is null, which is why onDisable checks it
                // before use.
                RenlaRaCrystals.this.place_storage = new ChunkPlaceStorageManager(RenlaRaCrystals.this);
                
                new FrostbiteListener(RenlaRaCrystals.this);
            }
        }, 1L);
        
        this.logMessage("=[ Plugin version " + this.pdf_file.getVersion() + " started ]=");
    }
    
    /**
     * <p>Called when the plugin is disabled by the server.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onDisable() {
        this.logMessage("=[ Plugin version " + this.pdf_file.getVersion() + " stopping ]=");
        
        // This also cancels the one-tick setup task if the plugin is disabled before it has run,
        // leaving place_storage null.
        this.getServer().getScheduler().cancelTasks(this);
        
        if (this.place_storage != null) {
            for (World world : this.getServer().getWorlds()) {
                // Each loaded world gets the same unload handling the manager would get when a
                // world unloads normally.
                this.place_storage.handleWorldUnload(world);
            }
        }
        
        // The collection is static, so its entries would otherwise outlive this plugin instance.
        FrostbiteListener.frozen_players.clear();
        
        this.logMessage("=[ Plugin version " + this.pdf_file.getVersion() + " shutdown ]=");
    }
    
    /**
     * <p>Log message to console. This function is mainly used to send messages
     * from the plugin to the Bukkit server console.
     * 
     * @param message
     */
    public void logMessage(String message) {
        // The plugin name is shown in green and the message in white, so console lines from this
        // plugin stand out.
        this.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "["
                + this.getName() + "] " + ChatColor.WHITE + message);
    }
    
    /**
     * <p>Reload the plugin's configuration. This reloads the config file,
     * checks whether mcMMO is enabled and reloads the crystal configurations.
     */
    public void reload() {
        // A new Configuration saves the default config if it is missing, reloads the file and
        // reads the prefix, so calling reload picks up edits to the file.
        this.configuration = new Configuration(this);
        
        Plugin mcMMO = this.getServer().getPluginManager().getPlugin("mcMMO");
        
        // mcMMO counts only when it is installed and enabled at this moment; if it is enabled
        // later, the flag stays false until reload runs again.
        this.mcmmo_enabled = mcMMO != null && mcMMO.isEnabled();
        
        Crystal.loadConfigurations();
    }

    public static RenlaRaCrystals getPlugin_instance() {
        return plugin_instance;
    }

    public PluginDescriptionFile getPdf_file() {
        return pdf_file;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Returns null during the first tick after enable, before the delayed task has created the
     * manager.
     */
    public ChunkPlaceStorageManager getPlace_storage() {
        return place_storage;
    }

    public boolean isMcmmo_enabled() {
        return mcmmo_enabled;
    }
    
}
