// Stand-in for mcMMO's main class: lets a run have a plug-in named mcMMO to enable.
package com.gmail.nossr50;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class mcMMO extends JavaPlugin {
    public mcMMO() { init(new PluginDescriptionFile("mcMMO", "stand-in", mcMMO.class.getName())); }
}
