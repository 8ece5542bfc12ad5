// Stand-in for the Bukkit API: a value a plug-in attaches to an entity.
package org.bukkit.metadata;

public interface MetadataValue {
    int asInt();
}
