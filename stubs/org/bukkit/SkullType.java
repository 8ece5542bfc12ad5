// Stand-in for the Bukkit API: skull kinds, by data value.
package org.bukkit;

public enum SkullType { SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER }
