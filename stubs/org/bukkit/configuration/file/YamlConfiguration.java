// Stand-in for the Bukkit API: a YAML file read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<?, ?> values) { super(values); }

    /** An unreadable file is reported and read as empty, as on a real server. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Bad YAML throws here, unlike in Bukkit.
            Object root = new Yaml().load(in);
            return new YamlConfiguration(root instanceof Map ? (Map<?, ?>) root : null);
        } catch (IOException exception) {
            System.out.println("Cannot load " + file + ": " + exception);
            return new YamlConfiguration(null);
        }
    }
}
