package com.renlara.crystals.configuration;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.utils.MessageUtils;

/**
 * <p>Configuration module of the plugin. Loads the config file and holds the
 * values read from it.</p>
 */
public class Configuration {
    
    private RenlaRaCrystals plugin_instance = null;
    
    private String prefix = null;
    
    /**
     * <p>Constructor for the configuration module. Saves the default config if
     * missing, reloads the configuration file and reads the message prefix.</p>
     * <br>
     * @param plugin_instance
     */
    public Configuration(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        // saveDefaultConfig leaves an existing file alone, and reloadConfig then makes getConfig
        // read the current file instead of a cached copy.
        this.plugin_instance.saveDefaultConfig();
        this.plugin_instance.reloadConfig();
        
        // The prefix is read once here and is prepended to every plugin message.
        this.prefix = MessageUtils.translateColorCodes(plugin_instance
                .getConfig().getString("prefix"));
    }

    public String getPrefix() {
        return prefix;
    }
    
}
