/*
 * Caches per-chunk stores for one world in a concurrent map keyed "x,z". Loading a chunk creates
 * its store, which reads its file, only when none is cached; unloading saves the store and removes
 * it; getChunkData loads on demand, so it returns a store for any chunk coordinate.
 */
package com.renlara.crystals.placestorage;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.bukkit.World;

public class WrappedWorldPlaceStorage
{
	private final ConcurrentMap<String, WrappedChunkPlaceStore> loaded_chunk_data = new ConcurrentHashMap<String, WrappedChunkPlaceStore>();
	private final World world;
	public WrappedWorldPlaceStorage(World world)
	{
		this.world = world;
		// Created here so the chunk stores can create their files inside it.
		File data_folder = new File(world.getName(), "mc_legends_crystals_data");
		if(!data_folder.exists()) data_folder.mkdirs();
	}
	public void handleChunkLoad(int chunk_x, int chunk_z)
	{
		// A repeated load keeps the cached store, so its unsaved entries are not lost.
		if(!loaded_chunk_data.containsKey(this.getChunkString(chunk_x, chunk_z)))
			this.loaded_chunk_data.put(this.getChunkString(chunk_x, chunk_z), new WrappedChunkPlaceStore(world, chunk_x, chunk_z));
	}
	public void handleChunkUnload(int chunk_x, int chunk_z)
	{
		if(loaded_chunk_data.containsKey(this.getChunkString(chunk_x, chunk_z))) 
		{
			// Saved before removal so a later getChunkData can reload the entries from the file.
			this.getChunkData(chunk_x, chunk_z).save();
			this.loaded_chunk_data.remove(this.getChunkString(chunk_x, chunk_z));
		}
	}
	public WrappedChunkPlaceStore getChunkData(int chunk_x, int chunk_z)
	{
		if(!loaded_chunk_data.containsKey(this.getChunkString(chunk_x, chunk_z))) this.handleChunkLoad(chunk_x, chunk_z);
		return this.loaded_chunk_data.get(this.getChunkString(chunk_x, chunk_z));
	}
	private String getChunkString(int chunk_x, int chunk_z)
	{
		return chunk_x + "," + chunk_z;
	}
}
