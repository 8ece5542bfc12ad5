// Stand-in for the Bukkit API: a plug-in's plugin.yml, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, version, main;
    private final Map<String, Map<String, Object>> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        // Unlike Bukkit, which throws InvalidDescriptionException, a missing name or main stays
        // null and a missing version becomes the text null.
        Map<String, Object> yaml = (Map<String, Object>) new Yaml().load(stream);
        this.name = (String) yaml.get("name");
        this.version = String.valueOf(yaml.get("version"));
        this.main = (String) yaml.get("main");
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yaml.get("commands");
        this.commands = commands != null ? commands : Collections.<String, Map<String, Object>>emptyMap();
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Collections.emptyMap();
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }

    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
