/*
 * Gives tools carrying Locksmith crystals a small chance, on each block broken or fish caught, to
 * grant a reward from the tier's configured list. A reward is picked by weight in getRandomReward,
 * its commands are run from the console with the player's name filled in, and the player is told
 * what they found. Locksmith II is checked before Locksmith I, so an item with both uses only tier
 * II and its 0.005% chance, against 0.003% for tier I. Both handlers share the same roll and
 * reward steps.
 */
package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.events.InfusionBlockBreakEvent;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.beans.ConstructorProperties;
import java.security.SecureRandom;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class LocksmithListener implements Listener {

    /**
     * Our instance of the plugin.
     */
    private RenlaRaCrystals plugin_instance = null;

    /**
     * Our instance of the secure random class.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * A locksmith reward data class that we use to store reward data for locksmith I and II.
     */
    public static class LocksmithRewardData {

        /**
         * One configured reward: its display name, which may hold '&' colour codes, its selection
         * weight and the console commands to run.
         */
        private final String name;
        private final double chance;
        private final List<String> commands;

        /**
         * Maps the constructor parameters to bean property names for tools that build instances
         * through this constructor.
         */
        @ConstructorProperties(value = {"name", "chance", "commands"})
        public LocksmithRewardData(String name, double chance, List<String> commands){
            this.name = name;
            this.chance = chance;
            this.commands = commands;
        }

        public String getName() {
            return this.name;
        }

        public double getChance() {
            return this.chance;
        }

        public List<String> getCommands() {
            return this.commands;
        }

    }

    /**
     * A function that gets a random reward.
     *
     * @param valid_rewards The list of rewards that can be obtained
     *
     * @return Returns a random reward data class from the list provided.
     */
    private LocksmithRewardData getRandomReward(List<LocksmithRewardData> valid_rewards){
        // Weights are summed first; they need not add up to 100, since each reward's odds are its
        // weight over the total.
        double total = 0.0;

        for (LocksmithRewardData reward : valid_rewards){
            total = total + reward.getChance();
        }

        // A roulette walk: weights are added in list order until the running sum reaches the
        // random draw, and the last reward added is chosen. With weights 1 and 3 and a draw of
        // 2.5, the sum goes 1 then 4 and stops at index 1, so the second reward has a 3 in 4
        // chance.
        double random_number = randomInRange(Double.MIN_VALUE, total);
        int current_list_id = 0;
        double current_count = 0.0;
        while (current_count < random_number){
            LocksmithRewardData reward = valid_rewards.get(current_list_id++);
            current_count = current_count + reward.getChance();
        }
        LocksmithRewardData selected_reward = valid_rewards.get(current_list_id - 1);
        // A null list entry causes a fresh draw over the whole list.
        if (selected_reward == null){
            return getRandomReward(valid_rewards);
        }
        return selected_reward;
    }

    /**
     * Utility function that generates a double in a specified range.
     *
     * @param min The start of the number range.
     * @param max The end of the number range.
     *
     * @return Returns a double value between the specified range.
     */
    private double randomInRange(double min, double max) {
        // Returns min plus a uniform share of the range, which lies in [min, max) because
        // nextDouble is below 1.
        double range = max - min;
        double scaled = random.nextDouble() * range;
        return scaled + min;
    }

    /**
     * Event handler that looks at when blocks are broken.
     *
     * @param event The event that is being called.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLocksmithBreak(BlockBreakEvent event) {
        // Break events of the InfusionBlockBreakEvent type are skipped, so those breaks never roll
        // for a reward.
        if (event instanceof InfusionBlockBreakEvent){
            return;
        }
        if (plugin_instance.isMcmmo_enabled()) {
            if (mcMMOIntegration.isMCMMOEvent(event)) {
                return;
            }
        }

        ItemStack damaged_stack = event.getPlayer().getItemInHand();

        if (damaged_stack == null){
            return;
        }

        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);

        // Tier II is checked first, so an item holding both tiers rolls only for tier II.
        if (enchants.contains(Crystal.LOCKSMITH_II)) {
            double chance = 0.005;

            // The chance is in percent against a value in [0, 100), so 0.005 passes about once in
            // 20,000 breaks.
            if (chance > (random.nextDouble() * 100)){
                // The first slot of the tier's configuration data is cast to its reward list.
                LocksmithRewardData random_reward = getRandomReward((List<LocksmithRewardData>) Crystal.LOCKSMITH_II.getConfiguration_data()[0]);
                for (String reward_command : random_reward.getCommands()){
                    // Each command is run as the console, with every {username} replaced by the
                    // player's name.
                    this.plugin_instance.getServer().dispatchCommand(this.plugin_instance.getServer().getConsoleSender(), reward_command.replace("{username}", event.getPlayer().getName()));
                }
                event.getPlayer().sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You found a " + ChatColor.translateAlternateColorCodes('&', random_reward.getName()) + ChatColor.GRAY + ". (Locksmith II)");
            }

        } else if (enchants.contains(Crystal.LOCKSMITH_I)){
            double chance = 0.003;

            if (chance > (random.nextDouble() * 100)){
                LocksmithRewardData random_reward = getRandomReward((List<LocksmithRewardData>) Crystal.LOCKSMITH_I.getConfiguration_data()[0]);
                for (String reward_command : random_reward.getCommands()){
                    this.plugin_instance.getServer().dispatchCommand(this.plugin_instance.getServer().getConsoleSender(), reward_command.replace("{username}", event.getPlayer().getName()));
                }
                event.getPlayer().sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You found a " + ChatColor.translateAlternateColorCodes('&', random_reward.getName()) + ChatColor.GRAY + ". (Locksmith I)");
            }

        }

    }

    /**
     * Event handler that looks at when fish are caught.
     *
     * @param event The event that is being called.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLocksmithFish(PlayerFishEvent event) {
        if (plugin_instance.isMcmmo_enabled()) {
            if (mcMMOIntegration.isMCMMOEvent(event)) {
                return;
            }
        }
        // Only the state where a fish is actually caught rolls for a reward; every other state of
        // the fishing event is ignored.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH){
            return;
        }

        ItemStack damaged_stack = event.getPlayer().getItemInHand();

        if (damaged_stack == null){
            return;
        }

        List<Crystal> enchants = Crystal.getItemEnchants(damaged_stack);

        // Same tiers, chances and reward steps as onLocksmithBreak, applied to a caught fish.
        if (enchants.contains(Crystal.LOCKSMITH_II)) {
            double chance = 0.005;

            if (chance > (random.nextDouble() * 100)){
                LocksmithRewardData random_reward = getRandomReward((List<LocksmithRewardData>) Crystal.LOCKSMITH_II.getConfiguration_data()[0]);
                for (String reward_command : random_reward.getCommands()){
                    this.plugin_instance.getServer().dispatchCommand(this.plugin_instance.getServer().getConsoleSender(), reward_command.replace("{username}", event.getPlayer().getName()));
                }
                event.getPlayer().sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You found a " + ChatColor.translateAlternateColorCodes('&', random_reward.getName()) + ChatColor.GRAY + ". (Locksmith II)");
            }

        } else if (enchants.contains(Crystal.LOCKSMITH_I)){
            double chance = 0.003;

            if (chance > (random.nextDouble() * 100)){
                LocksmithRewardData random_reward = getRandomReward((List<LocksmithRewardData>) Crystal.LOCKSMITH_I.getConfiguration_data()[0]);
                for (String reward_command : random_reward.getCommands()){
                    this.plugin_instance.getServer().dispatchCommand(this.plugin_instance.getServer().getConsoleSender(), reward_command.replace("{username}", event.getPlayer().getName()));
                }
                event.getPlayer().sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You found a " + ChatColor.translateAlternateColorCodes('&', random_reward.getName()) + ChatColor.GRAY + ". (Locksmith I)");
            }

        }

    }

    /**
     * The instance of the LocksmithListener
     *
     * @param plugin_instance Our instance of RenlaRa Crystals.
     */
    public LocksmithListener(RenlaRaCrystals plugin_instance){
        // Registers both the break and fishing handlers with the plugin manager.
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

}
