package com.renlara.crystals.listeners;

import com.renlara.crystals.RenlaRaCrystals;
import com.renlara.crystals.placestorage.ChunkPlaceStorageManager;
import com.renlara.crystals.placestorage.WrappedWorldPlaceStorage;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;

/**
 * <p>
 * Keeps the place storage in step with the server: worlds and chunks loading
 * and unloading, and blocks that players place or break. Until the storage
 * is made, one tick after enable, these handlers do nothing.</p>
 */
public class WorldListener implements Listener {
    
    private RenlaRaCrystals plugin_instance = null;
    
    public WorldListener(RenlaRaCrystals plugin_instance) {
        this.plugin_instance = plugin_instance;
        this.plugin_instance.getServer().getPluginManager().registerEvents(this, plugin_instance);
    }

    /**
     * <p>Gives a newly loaded world its storage.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldLoad(WorldLoadEvent event) {
        ChunkPlaceStorageManager place_storage = this.plugin_instance.getPlace_storage();
        // The storage is null until one tick after enable. Events that arrive earlier are ignored.
        if (place_storage == null) return;
        
        place_storage.handleWorldLoad(event.getWorld());
    }

    /**
     * <p>Saves and drops the storage of a world that unloads.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldUnload(WorldUnloadEvent event) {
        // getStorage also returns null for a world that never got storage, so such a world is
        // skipped.
        if (this.getStorage(event.getWorld()) == null) return;
        
        this.plugin_instance.getPlace_storage().handleWorldUnload(event.getWorld());
    }

    /**
     * <p>Reads a loading chunk's placed blocks back.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onChunkLoad(ChunkLoadEvent event) {
        Chunk chunk = event.getChunk();
        WrappedWorldPlaceStorage storage = this.getStorage(chunk.getWorld());
        if (storage == null) return;
        
        storage.handleChunkLoad(chunk.getX(), chunk.getZ());
    }

    /**
     * <p>Saves an unloading chunk's placed blocks.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onChunkUnload(ChunkUnloadEvent event) {
        Chunk chunk = event.getChunk();
        WrappedWorldPlaceStorage storage = this.getStorage(chunk.getWorld());
        if (storage == null) return;
        
        storage.handleChunkUnload(chunk.getX(), chunk.getZ());
    }

    /**
     * <p>Marks a block a player placed.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlock();
        WrappedWorldPlaceStorage storage = this.getStorage(block.getWorld());
        if (storage == null) return;
        
        // Shifting right by 4 turns a block coordinate into its chunk coordinate, rounding toward
        // minus infinity: x 17 gives chunk 1, and x -1 gives chunk -1, not 0.
        storage.getChunkData(block.getX() >> 4, block.getZ() >> 4).addBlock(block);
    }

    /**
     * <p>Clears the mark of a broken block. It runs at MONITOR, after the
     * crystals that read the mark.</p>
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        WrappedWorldPlaceStorage storage = this.getStorage(block.getWorld());
        if (storage == null) return;
        
        // Uses the same chunk arithmetic as onBlockPlace, so the mark is removed from the chunk it
        // was added to.
        storage.getChunkData(block.getX() >> 4, block.getZ() >> 4).removeBlock(block);
    }
    
    /**
     * Returns null when the storage has not been made yet or the world has none.
     */
    private WrappedWorldPlaceStorage getStorage(World world) {
        ChunkPlaceStorageManager place_storage = this.plugin_instance.getPlace_storage();
        return place_storage == null ? null : place_storage.getStorage(world);
    }
}
