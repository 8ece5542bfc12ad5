// Stand-in for the Bukkit API: a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) { super(name, usage); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** Runs the executor; when it returns false the sender gets the usage, as on a real server. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Skips the permission check that Bukkit's execute makes first.
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        if (!success && getUsage() != null) sender.sendMessage(getUsage().replace("<command>", label));
        return success;
    }
}
