package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.nms.BlockChangeBuilder;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>
 * The Frostbite crystal enchantment. When a player hits another player with a
 * sword carrying this enchantment, there is a chance to freeze the victim in
 * ice for five seconds. The ice is only shown to the players, the world keeps
 * its blocks.</p>
 */
public class FrostbiteListener implements Listener {
    
    /**
     * Names of the players frozen right now; they cannot move away.
     */
    public static final Set<String> frozen_players = Collections.synchronizedSet(new HashSet<String>());
    
    private RenlaRaCrystals plugin_instance = null;

    private final SecureRandom random = new SecureRandom();
    
    public FrostbiteListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>With a 2.5% chance, shows ice in the air around the victim (the 3x3
     * columns from the feet to one above the head, less the two blocks the
     * victim stands in) and holds the victim for 100 ticks.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Events raised by mcMMO are skipped while the integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        if (!(event.getDamager() instanceof Player)) return;
        
        if (!(event.getEntity() instanceof Player)) return;
        
        ItemStack damaged_stack = ((Player) event.getDamager()).getItemInHand();
        if (damaged_stack == null) return;
        
        if (!Crystal.getItemEnchants(damaged_stack).contains(Crystal.FROSTBITE_I)) return;
        
        final Player entity = (Player) event.getEntity();
        // A frozen player cannot be frozen again until the scheduled task removes the name, so no
        // second ice shell or second timer starts.
        if (frozen_players.contains(entity.getName())) return;
        
        // 2.5 against a draw in [0, 100) is a 2.5% chance per hit.
        double chance = 2.5;
        if (chance > (this.random.nextDouble() * 100)) {
            Location location = entity.getLocation();
            World world = location.getWorld();
            // Every player in the victim's world gets the change; the world's blocks stay as they
            // are.
            final BlockChangeBuilder ice = new BlockChangeBuilder(world, world.getPlayers());
            for (int x = -1; x <= 1; x++) {
                for (int y = 0; y <= 2; y++) {
                    for (int z = -1; z <= 1; z++) {
                        Block block = location.getBlock().getRelative(x, y, z);
                        // The feet and head blocks (x = 0, z = 0, y 0 and 1) stay free, and only
                        // air turns to ice. At most 25 of the 27 blocks change.
                        if ((x == 0 && z == 0 && y < 2) || block.getType() != Material.AIR) continue;
                        
                        // The current type and data go with each change, so the later update can
                        // show them again.
                        ice.addChange(world, block.getX(), block.getY(), block.getZ(), Material.ICE.getId(), 0, block.getTypeId(), block.getData());
                    }
                }
            }
            ice.sendUpdate(false);
            // From here on, onMove holds the victim by name.
            frozen_players.add(entity.getName());
            
            entity.sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have been frozen by " + ChatColor.AQUA + ((Player) event.getDamager()).getName() + ChatColor.GRAY + ".");
            ((Player) event.getDamager()).sendMessage(this.plugin_instance.getConfiguration().getPrefix() + ChatColor.GRAY + " You have frozen " + ChatColor.RED + entity.getName() + ChatColor.GRAY + ". (Frostbite I)");
            
            // 100 ticks is five seconds; then the original blocks are shown again.
            this.plugin_instance.getServer().getScheduler().runTaskLater(this.plugin_instance, new Runnable() {
                @Override
                public void run() {
                    // The same builder restores the original blocks, and only then is the victim
                    // let go.
                    ice.sendUpdate(true);
                    frozen_players.remove(entity.getName());
                }
            }, 100L);
        }
    }

    /**
     * <p>Keeps a frozen player in place; looking around is allowed.</p>
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        // Players are tracked by name, so the hold follows the name, not the entity.
        if (!frozen_players.contains(event.getPlayer().getName())) return;
        
        Location from = event.getFrom();
        Location to = event.getTo();
        // Only position is compared: turning the head passes, while any step, jump or fall is
        // cancelled.
        if (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
            event.setCancelled(true);
        }
    }
}
