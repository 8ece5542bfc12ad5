// Stand-in for the Bukkit API: a world that keeps blocks (type id and data), loaded chunks and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    /** (type id << 4) | data by position; a position that is absent holds air. */
    private final Map<List<Integer>, Integer> blocks = new HashMap<List<Integer>, Integer>();
    private final Map<List<Integer>, Chunk> loaded_chunks = new LinkedHashMap<List<Integer>, Chunk>();
    private final List<Entity> entities = new ArrayList<Entity>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }

    /** The stand-in's store behind Block: (type id << 4) | data. */
    public int getBlockState(int x, int y, int z) {
        Integer state = blocks.get(Arrays.asList(x, y, z));
        return state == null ? 0 : state;
    }

    public void setBlockState(int x, int y, int z, int type_id, int data) {
        if (type_id == 0) blocks.remove(Arrays.asList(x, y, z));
        else blocks.put(Arrays.asList(x, y, z), type_id << 4 | data);
    }

    public Chunk getChunkAt(int x, int z) {
        Chunk chunk = loaded_chunks.get(Arrays.asList(x, z));
        // An unloaded chunk comes back as a new, unregistered object with no load event, while
        // Bukkit loads the chunk first.
        return chunk != null ? chunk : new Chunk(this, x, z);
    }

    public Chunk[] getLoadedChunks() { return loaded_chunks.values().toArray(new Chunk[0]); }

    public void loadChunk(int x, int z) {
        if (loaded_chunks.containsKey(Arrays.asList(x, z))) return;
        Chunk chunk = new Chunk(this, x, z);
        loaded_chunks.put(Arrays.asList(x, z), chunk);
        Bukkit.getServer().getPluginManager().callEvent(new ChunkLoadEvent(chunk));
    }

    public boolean unloadChunk(int x, int z) {
        Chunk chunk = loaded_chunks.get(Arrays.asList(x, z));
        if (chunk == null) return false;
        // The event's cancellation is ignored and the chunk is always removed, while Bukkit keeps
        // a chunk whose unload event was cancelled.
        Bukkit.getServer().getPluginManager().callEvent(new ChunkUnloadEvent(chunk));
        loaded_chunks.remove(Arrays.asList(x, z));
        return true;
    }

    /** The entities still alive here. */
    public List<Entity> getEntities() {
        List<Entity> alive = new ArrayList<Entity>();
        for (Entity entity : entities) if (entity.isValid()) alive.add(entity);
        return alive;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<Player>();
        for (Entity entity : getEntities()) if (entity instanceof Player) players.add((Player) entity);
        return players;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            return addEntity(type.cast(type == Arrow.class ? new CraftArrow() : type.newInstance()), location);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("Cannot spawn " + type, exception);
        }
    }

    /** The stand-in's own: puts an entity made elsewhere (a joining player) into this world. */
    public <T extends Entity> T addEntity(T entity, Location location) {
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // The drop lands at the exact location here, while Bukkit shifts it by a small random
        // offset.
        Item drop = spawn(location, Item.class);
        drop.setItemStack(item);
        return drop;
    }
}
