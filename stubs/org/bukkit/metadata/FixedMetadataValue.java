// Stand-in for the Bukkit API: a metadata value fixed when made.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) { this.value = value; }

    /**
     * Non-numbers throw here, where Bukkit would convert them.
     */
    @Override
    public int asInt() { return ((Number) value).intValue(); }
}
