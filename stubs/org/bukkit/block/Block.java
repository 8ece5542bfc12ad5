// Stand-in for the Bukkit API: one position of a world, read and written through the world's store.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }

    public int getTypeId() { return world.getBlockState(x, y, z) >> 4; }

    public byte getData() { return (byte) (world.getBlockState(x, y, z) & 15); }

    public Material getType() { return Material.getMaterial(getTypeId()); }

    public void setType(Material type) { world.setBlockState(x, y, z, type.getId(), 0); }

    public Block getRelative(int x, int y, int z) { return world.getBlockAt(this.x + x, this.y + y, this.z + z); }

    /** What breaking drops: nothing for air, cobblestone for stone, else the block itself. */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        // The tool is ignored here, while Bukkit's drops depend on it.
        Collection<ItemStack> drops = new ArrayList<ItemStack>();
        Material type = getType();
        if (type != Material.AIR) drops.add(new ItemStack(type == Material.STONE ? Material.COBBLESTONE : type, 1, getData()));
        return drops;
    }

    public boolean breakNaturally(ItemStack tool) {
        if (getType() == Material.AIR) return false;
        Collection<ItemStack> drops = getDrops(tool);
        setType(Material.AIR);
        for (ItemStack drop : drops) world.dropItemNaturally(getLocation(), drop);
        return true;
    }
}
