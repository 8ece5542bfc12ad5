package com.renlara.crystals.crystal_listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.crystal.Crystal;
import com.renlara.crystals.nms.BlockChangeBuilder;
import com.renlara.crystals.plugin_integration.mcMMOIntegration;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * <p>
 * The Snowy crystal enchantment. Boots carrying this enchantment leave a
 * trail of snow, shown to the players for two seconds; the world keeps its
 * blocks.</p>
 */
public class SnowyListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public SnowyListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>On entering a new block that is air above a solid block, shows a snow
     * layer there and sends the air back 40 ticks later.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        // Events raised by mcMMO are skipped while the integration is on.
        if (this.plugin_instance.isMcmmo_enabled() && mcMMOIntegration.isMCMMOEvent(event)) return;
        
        Player player = event.getPlayer();
        if (!Crystal.getItemEnchants(player.getInventory().getBoots()).contains(Crystal.SNOWY_I)) return;
        
        // Block coordinates are compared, so moving within one block or turning the head does
        // nothing. Each block entered gets one change.
        if (event.getTo().getBlockX() == event.getFrom().getBlockX() && event.getTo().getBlockY() == event.getFrom().getBlockY() && event.getTo().getBlockZ() == event.getFrom().getBlockZ()) return;
        
        Block block = event.getTo().getBlock();
        
        // Snow goes only into air resting on a solid block, so it never floats or covers a block.
        if (block.getType() != Material.AIR || !block.getRelative(0, -1, 0).getType().isSolid()) return;
        
        World world = block.getWorld();
        // Every player in the world sees the snow; the world's blocks stay as they are.
        final BlockChangeBuilder snow = new BlockChangeBuilder(world, world.getPlayers());
        // The air's own type and data go with the change, so the later update can send them back.
        snow.addChange(world, block.getX(), block.getY(), block.getZ(), Material.SNOW.getId(), 0, block.getTypeId(), block.getData());
        snow.sendUpdate(false);
        
        // 40 ticks is two seconds.
        this.plugin_instance.getServer().getScheduler().runTaskLater(this.plugin_instance, new Runnable() {
            @Override
            public void run() {
                // Each block entered has its own task, so the trail clears block by block.
                snow.sendUpdate(true);
            }
        }, 40L);
    }
}
