// Stand-in for the Bukkit API: an arrow (the stand-in makes CraftArrow).
package org.bukkit.entity;

public class Arrow extends Projectile {
}
