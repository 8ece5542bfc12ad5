// Stand-in for the Bukkit API: a bat.
package org.bukkit.entity;

public class Bat extends LivingEntity {
}
