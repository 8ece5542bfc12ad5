/*
 * Keeps one WrappedWorldPlaceStorage per world, keyed by world name. The constructor registers
 * each world present at startup; a world load creates a fresh storage and loads its currently
 * loaded chunks; a world unload saves those chunks and drops the entry.
 */
package com.renlara.crystals.placestorage;

import com.renlara.crystals.RenlaRaCrystals;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.bukkit.Chunk;
import org.bukkit.World;

public class ChunkPlaceStorageManager
{
	private ConcurrentMap<String, WrappedWorldPlaceStorage> chunk_storage_data = new ConcurrentHashMap<String, WrappedWorldPlaceStorage>();
	public ChunkPlaceStorageManager(RenlaRaCrystals plugin_instance)
	{
		for(World world : plugin_instance.getServer().getWorlds())
		{
			this.handleWorldLoad(world);
		}
	}
	/**
	 * Returns null for a world that was never registered or has been unloaded.
	 */
	public WrappedWorldPlaceStorage getStorage(World world)
	{
		return chunk_storage_data.get(world.getName());
	}
	public void handleWorldLoad(World world)
	{
		// Replaces any existing storage for that name without saving its chunks first.
		chunk_storage_data.put(world.getName(), new WrappedWorldPlaceStorage(world));
		WrappedWorldPlaceStorage storage = this.getStorage(world);
		for(Chunk chunk : world.getLoadedChunks()) storage.handleChunkLoad(chunk.getX(), chunk.getZ());
	}
	public void handleWorldUnload(World world)
	{
		// Requires the world to be registered, otherwise storage is null and the loop throws.
		WrappedWorldPlaceStorage storage = this.getStorage(world);
		for(Chunk chunk : world.getLoadedChunks()) storage.handleChunkUnload(chunk.getX(), chunk.getZ());
		chunk_storage_data.remove(world.getName());
	}
}
