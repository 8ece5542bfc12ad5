/*
 * Records block positions inside one chunk as "x,y,z" strings in a concurrent sorted set, backed
 * by a text file with one position per line. The constructor creates an empty file or loads the
 * existing lines; containsBlock, addBlock and removeBlock work only on the in-memory set, and
 * changes reach the file only when save truncates and rewrites it.
 */
package com.renlara.crystals.placestorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.bukkit.World;
import org.bukkit.block.Block;

public class WrappedChunkPlaceStore
{
	/**
	 * A sorted set drops duplicates and orders entries as strings, so "10,64,3" comes before
	 * "9,64,3" in the file.
	 */
	private Set<String> chunk_data_storage = new ConcurrentSkipListSet<String>();
	private final World world;
	private final int chunk_x;
	private final int chunk_z;
	private final File chunk_file;
	protected WrappedChunkPlaceStore(World world, int chunk_x, int chunk_z)
	{
		this.world = world;
		this.chunk_x = chunk_x;
		this.chunk_z = chunk_z;
		// The path is relative to the working directory inside a folder named after the world,
		// e.g. chunk -2,5 gives "-2-5.txt"; the folder must already exist for createNewFile to
		// succeed.
		this.chunk_file = new File(world.getName(), "mc_legends_crystals_data/" + chunk_x + "-" + chunk_z + ".txt");
		if(!chunk_file.exists()) try{
			chunk_file.createNewFile();
		}catch(Exception exception) {exception.printStackTrace();}
		else this.load();
	}
	private void load()
	{
		try(BufferedReader br = new BufferedReader(new FileReader(chunk_file))) {
		    String line;
		    while ((line = br.readLine()) != null) {
		    	chunk_data_storage.add(line);
		    }
		}catch(Exception exception) {exception.printStackTrace();}
	}
	public void save()
	{
		try{
			this.resetChunkFile();
			PrintWriter writer = new PrintWriter(chunk_file);
			// One entry per line, matching load's line-by-line read.
			for(String chunk_data : chunk_data_storage) writer.println(chunk_data);
			writer.close();
		}catch(Exception exception) {exception.printStackTrace();}
	}
	private void resetChunkFile()
	{
		try{
			PrintWriter writer = new PrintWriter(chunk_file);
			writer.close();
		}catch(Exception exception) {exception.printStackTrace();}
	}
	public boolean containsBlock(Block block)
	{
		return this.chunk_data_storage.contains(getBlockString(block));
	}
	public void addBlock(Block block)
	{
		if(!this.containsBlock(block)) this.chunk_data_storage.add(getBlockString(block));
	}
	public void removeBlock(Block block)
	{
		this.chunk_data_storage.remove(getBlockString(block));
	}
	private String getBlockString(Block block)
	{
		// Uses absolute block coordinates, not offsets within the chunk.
		return block.getX() + "," + block.getY() + "," + block.getZ();
	}
}
