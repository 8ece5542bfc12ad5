// Stand-in for the Bukkit API: a player, who keeps the messages sent and prints them as "[Name] text".
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {
    private final List<String> messages = new ArrayList<String>();
    /**
     * Here any permission, whatever its default, follows this flag, unlike Bukkit.
     */
    private boolean op;
    private int food_level = 20;

    public Player(String name) { super(name); }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    /** The stand-in's own: what the player's client was sent. */
    public List<String> getMessages() { return messages; }

    /** Permissions the plug-in declares default to operators. */
    @Override
    public boolean hasPermission(String permission) { return op; }

    @Override
    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public boolean isOnline() { return Bukkit.getServer().getOnlinePlayers().contains(this); }

    public int getFoodLevel() { return food_level; }

    public void setFoodLevel(int food_level) { this.food_level = food_level; }
}
