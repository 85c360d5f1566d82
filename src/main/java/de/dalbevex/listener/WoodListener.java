package de.dalbevex.listener;

import de.dalbevex.EconomyPlugin;
import de.dalbevex.command.SellCommand;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Pays players for felling logs. Logs a player placed are tracked and pay nothing, so placing and
 * breaking the same log cannot be farmed.
 */
public class WoodListener implements Listener {

    private final EconomyPlugin plugin;

    public WoodListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();
        if (plugin.getEconomyManager().getWoodReward(block.getType()) != null)
            plugin.getWoodTracker().add(block);
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block    block  = event.getBlock();
        Material type   = block.getType();
        Double   reward = plugin.getEconomyManager().getWoodReward(type);
        if (reward == null) return;

        // Selbst gesetzter Block: vergessen, keine Belohnung
        if (plugin.getWoodTracker().isPlaced(block)) {
            plugin.getWoodTracker().remove(block);
            return;
        }

        String name = SellCommand.prettyName(type);
        BlockBreakListener.reward(plugin, event.getPlayer(), reward, name + " gefaellt", "reward.wood", name);
    }
}
