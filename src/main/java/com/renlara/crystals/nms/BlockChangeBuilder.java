/*
 * Collects client-only block changes, groups them by chunk and sends each chunk's changes to a set
 * of players as one multi-block-change packet. addChange packs the chunk coordinates into a long
 * key and the in-chunk position into a short, then stores an Entry under that key in insertion
 * order. sendUpdate decodes each key, encodes the entries into a packet, fills the packet's
 * private fields by reflection and schedules an asynchronous task that sends it. With
 * send_original_ids set, it sends the recorded old blocks instead, skipping any block whose live
 * server state no longer matches the recorded old type and data.
 */
package com.renlara.crystals.nms;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.renlara.crystals.RenlaRaCrystals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.v1_7_R4.Chunk;
import net.minecraft.server.v1_7_R4.PacketPlayOutMultiBlockChange;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class BlockChangeBuilder
{
	// Receivers of every packet; addPlayer checks that the player is in the builder's world, while
	// addPlayers adds players without that check.
	private final List<Player> players = new ArrayList<Player>();
	// Keyed by the packed chunk key; the linked multimap keeps each chunk's entries in the order
	// they were added and keeps repeated positions as separate entries.
	public final Multimap<Long, Entry> changes = LinkedListMultimap.create();
	private final World world;
	public BlockChangeBuilder (World world)
	{
		Preconditions.checkArgument(world != null, "World cannot be null");
		this.world = world;
	}
	public BlockChangeBuilder (World world, Collection<Player> players)
	{
		this(world);
		addPlayers(players);
	}
	public BlockChangeBuilder (World world, Player player)
	{
		this(world);
		addPlayer(player);
	}
	// The world argument is used only to build the entry's Location and is not compared with the
	// builder's world.
	public BlockChangeBuilder addChange(World world, int x, int y, int z, int newType, int newData, int oldType, int oldData)
	{
		// An arithmetic shift floors toward negative infinity, so x = -1 gives chunk -1 rather
		// than 0.
		final int chunkX = x >> 4;
        final int chunkZ = z >> 4;

        // chunk X in the high 32 bits, chunk Z shifted into the unsigned range in the low 32 bits
        final long chunkKey = (((long)chunkX) << 32) + chunkZ - Integer.MIN_VALUE;

        // The offset within the chunk is always 0..15; x = -1 gives 15.
        final int xOffset = x & 0xF;
        final int zOffset = z & 0xF;
        // Packs the x offset into the top 4 bits, the z offset into the next 4 and y into the low
        // 8, so y must be 0..255; x=17, y=64, z=3 gives (1<<12)|(3<<8)|64 = 4928.
        short locationKey = (short) ((xOffset << 12) | (zOffset << 8) | y);

        // Block ids are packed as type<<4 | data, e.g. type 1 with data 2 gives 18; the old type
        // and data are also kept unpacked for the staleness check.
        changes.get(chunkKey).add(new Entry(new Location(world, x, y, z), oldType, oldData, locationKey, (newType << 4) | newData, (oldType << 4) | oldData));
        return this;
	}
	public BlockChangeBuilder addPlayer (Player player)
	{
		Preconditions.checkArgument(player != null, "Cannot add null player");
		Preconditions.checkArgument(player.getWorld() == world, "Player must be in same world as BlockChangeBuilder");
		this.players.add(player);
		return this;
	}
	public BlockChangeBuilder addPlayers (Collection<Player> players)
	{
		for(Player player : players) this.players.add(player);
		return this;
	}
	// Wraps checked reflection exceptions into unchecked ones.
	public void sendUpdate(boolean send_original_ids)
	{
		try {
			sendUpdate0(send_original_ids);
		}catch (Exception ex) {throw Throwables.propagate(ex);}
	}
	private void sendUpdate0(boolean send_original_ids) throws Exception
	{
        for(Long chunkKey : changes.keySet())
        {
	        // Undoes the packing: the high 32 bits give chunk X, and the int cast keeps the low 32
	        // bits, where adding MIN_VALUE removes the offset; chunk Z = -1 is stored as
	        // 0x7FFFFFFF and decodes back to -1.
	        final int chunkX = (int) (chunkKey >> 32);
	        final int chunkZ = (int) (chunkKey & 0xFFFFFFFF) + Integer.MIN_VALUE;
	
	        // A fresh Chunk at the decoded coordinates gives the packet its chunk position.
	        PacketPlayOutMultiBlockChange packet = new PacketPlayOutMultiBlockChange(0, null, new Chunk(((CraftWorld)this.world).getHandle(), chunkX, chunkZ));
	        Collection<Entry> entries = changes.get(chunkKey);
	        
	        ByteArrayDataOutput data = ByteStreams.newDataOutput();
	        
	        // Sized for all entries; skipped entries leave trailing zeros, and counter holds the
	        // real count.
	        short[] shortArray = new short[entries.size()];
	        int[] blockArray = new int[entries.size()];
	        int counter = 0;
	        for(Entry entry : entries)
	        {
	        	// Prevents clients from seeing an old block where the server has since placed
	        	// something else.
	        	if(send_original_ids && entry.location.getWorld() != null)
	        	{
	        		Block block = entry.location.getBlock();
	        		if(block != null && (block.getTypeId() != entry.original_bukkit_id || block.getData() != entry.original_bukkit_data)) continue;
	        	}
	        	// Each record is two shorts, the position key and then the packed id, and the same
	        	// values go into the parallel arrays.
	        	data.writeShort(entry.locationKey);
	        	data.writeShort(send_original_ids ? entry.originalBlockType : entry.blockType);
	        	shortArray[counter] = entry.locationKey;
	        	blockArray[counter] = send_original_ids ? entry.originalBlockType : entry.blockType;
	        	counter++;
	        }
	        // fill the packet's private fields by their type
	        for(Field field : packet.getClass().getDeclaredFields())
	        {
	        	// Fields are matched by type alone, so each field of a matching type gets the
	        	// corresponding value.
	        	if(field.getType() == byte[].class)
	        	{
	        		field.setAccessible(true);
	        		field.set(packet, data.toByteArray());
	        	}
	        	if(field.getType() == int.class)
	        	{
	        		field.setAccessible(true);
	        		field.set(packet, counter);
	        	}
	        	if(field.getType() == int[].class)
	        	{
	        		field.setAccessible(true);
	        		field.set(packet, blockArray);
	        	}
	        	if(field.getType() == short[].class)
	        	{
	        		field.setAccessible(true);
	        		field.set(packet, shortArray);
	        	}
	        }
	        
	        // The task reads the players list when it runs, not when it is scheduled.
	        Bukkit.getScheduler().runTaskAsynchronously(RenlaRaCrystals.getPlugin_instance(), new Runnable()
	        {
	        	@Override
	        	public void run()
	        	{
	        		for(Player player : players) ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
	        	}
	        });
        }
	}
	// Holds the location and the original id and data for the live-block comparison, plus the
	// position key and packed new and old ids used in the packet.
	public static class Entry
    {
        private final Location location;
        private final int original_bukkit_id;
        private final int original_bukkit_data;
        private final short locationKey;
        private final int blockType;
        private final int originalBlockType;

        public Entry(Location location, int original_bukkit_id, int original_bukkit_data, short locationKey, int blockType, int originalBlockType)
        {
        	this.location = location;
        	this.original_bukkit_id = original_bukkit_id;
        	this.original_bukkit_data = original_bukkit_data;
        	this.locationKey = locationKey;
        	this.blockType = blockType;
        	this.originalBlockType = originalBlockType;
        }
    }
}
