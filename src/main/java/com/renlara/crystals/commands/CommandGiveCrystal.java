package com.renlara.crystals.commands;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * Handles the /givecrystal command, which gives a crystal item to an online
 * player. The constructor registers this class as the executor of the
 * command.</p>
 */
public class CommandGiveCrystal implements CommandExecutor {

    private RenlaRaCrystals plugin_instance = null;

    public CommandGiveCrystal(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;

        // Throws a NullPointerException at startup if the plugin description declares no
        // "givecrystal" command.
        this.plugin_instance.getCommand("givecrystal").setExecutor(this);
    }

    /**
     * <p>
     * This method will be called when the user executes a command with the
     * "/givecrystal" command. Command parsing and the permission check are
     * done in this method. The command can only be executed by senders with
     * the "mclegendscrystals.admin" permission or by operators.</p>
     *
     * @param sender
     * @param command
     * @param label
     * @param args
     * @return true/false
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Operators pass even when the permission is explicitly denied to them.
        if (sender.hasPermission("mclegendscrystals.admin") || sender.isOp()) {

            // Command arg parsing - 2 arguments, every other amount sends the usage and then returns.
            if (args.length != 2) {
                sender.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.RED + " Usage: /givecrystal " + ChatColor.UNDERLINE + "<crystal>" + ChatColor.RESET + " " + ChatColor.RED + "" + ChatColor.UNDERLINE + "<player>" + ChatColor.RESET + "" + ChatColor.RED + ".");
                // Returning true suppresses Bukkit's own usage message, since a custom one was
                // just sent.
                return true;
            }

            // Parse the crystal from the first argument.
            Crystal crystal = null;
            try {
                // Matching is by enum constant name after upper-casing, so "blinding_i" finds
                // BLINDING_I; the list below names the constants the same way.
                crystal = Crystal.valueOf(args[0].toUpperCase());
            } catch (Exception ex) {

                // Tell the sender which crystal names are valid.
                StringBuilder name_builder = new StringBuilder();

                for (Crystal crystal_instance : Crystal.values()) {
                    // A separator is added only once the builder already holds text, so the list
                    // has no leading comma.
                    if (name_builder.length() > 1) {
                        name_builder.append(", ");
                    }
                    name_builder.append(crystal_instance.name().toLowerCase());
                }

                sender.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.RED + " We could " + ChatColor.UNDERLINE + "not" + ChatColor.RESET + "" + ChatColor.RED + " find a crystal with that name. Valid crystals: " + ChatColor.GOLD + name_builder.toString() + ChatColor.RED + ".");
                return true;
            }

            if (crystal == null) {

                // Tell the sender which crystal names are valid.
                StringBuilder name_builder = new StringBuilder();

                for (Crystal crystal_instance : Crystal.values()) {
                    if (name_builder.length() > 1) {
                        name_builder.append(", ");
                    }
                    name_builder.append(crystal_instance.name().toLowerCase());
                }

                sender.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.RED + " We could " + ChatColor.UNDERLINE + "not" + ChatColor.RESET + "" + ChatColor.RED + " find a crystal with that name. Valid crystals: " + ChatColor.GOLD + name_builder.toString() + ChatColor.RED + ".");
                return true;
            }

            // Attempt to get an online player - on fail it will return.
            Player player = Bukkit.getPlayer(args[1]);
            // A missing or offline player ends the command before anything is given.
            if (player == null || !player.isOnline()) {
                sender.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.RED + " We could " + ChatColor.UNDERLINE + "not" + ChatColor.RESET + "" + ChatColor.RED + " find an online player with that name.");
                return true;
            }

            // Send the new crystal enchantment item to the player
            player.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GREEN + " You have been given a " + ChatColor.AQUA + crystal.getName() + ChatColor.GREEN + " crystal.");
            // Items that do not fit into a full inventory are returned by addItem and dropped at
            // the player's feet.
            for (ItemStack left_over : player.getInventory().addItem(Crystal.getCrystalItem(crystal)).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), left_over);
            }

            sender.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GREEN + " You have given a " + ChatColor.AQUA + crystal.getName() + ChatColor.GREEN + " crystal to " + ChatColor.YELLOW + player.getName() + ChatColor.GREEN + ".");
            return true;
        } else {
            sender.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.RED + " You do not have permission to execute that command.");
        }
        return true;
    }
}
