package de.dalbevex;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.block.Block;

/**
 * Remembers logs that players placed, so breaking them pays nothing. The positions are kept in the
 * wood_tracker table, so they survive restarts.
 */
public class WoodTracker {

    private final EconomyPlugin plugin;

    // Seit dem Start gesetzte Bloecke
    private final Set<Pos> placed = new HashSet<>();

    private record Pos(String world, int x, int y, int z) {
        static Pos of(Block b) { return new Pos(b.getWorld().getName(), b.getX(), b.getY(), b.getZ()); }
    }

    public WoodTracker(EconomyPlugin plugin) { this.plugin = plugin; }

    public void add(Block block) {
        Pos p = Pos.of(block);
        placed.add(p);
        plugin.getDatabase().addWoodBlock(p.world(), p.x(), p.y(), p.z());
    }

    public void remove(Block block) {
        Pos p = Pos.of(block);
        placed.remove(p);
        plugin.getDatabase().removeWoodBlock(p.world(), p.x(), p.y(), p.z());
    }

    public boolean isPlaced(Block block) {
        Pos p = Pos.of(block);
        // Blocks from earlier runs are only in the table.
        return placed.contains(p) || plugin.getDatabase().isWoodBlockPlaced(p.world(), p.x(), p.y(), p.z());
    }

    /**
     * Writes every block placed since the start to the table again. INSERT OR IGNORE makes this
     * harmless for rows that are already there.
     */
    public void save() {
        for (Pos p : placed) plugin.getDatabase().addWoodBlock(p.world(), p.x(), p.y(), p.z());
    }
}
