// Stand-in for Paper's org.bukkit.block.Block: a block is its type, its place and, for a crop, its age.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class Block {
    private final Material type;
    private final World world;
    private final int x, y, z, age;

    public Block(Material type, World world, int x, int y, int z, int age) {
        this.type = type; this.world = world; this.x = x; this.y = y; this.z = z; this.age = age;
    }

    public Material getType() { return type; }
    public World getWorld()   { return world; }
    public int getX()         { return x; }
    public int getY()         { return y; }
    public int getZ()         { return z; }

    /** Crops are Ageable, with their highest growth stage as in the game. */
    public BlockData getBlockData() {
        int max = switch (type) {
            case WHEAT, CARROTS, POTATOES -> 7;
            case BEETROOTS -> 3;
            default -> 0;
        };
        if (max == 0) return new BlockData() {};
        return new Ageable() {
            public int getAge()        { return Math.min(age, max); }
            public int getMaximumAge() { return max; }
        };
    }
}
