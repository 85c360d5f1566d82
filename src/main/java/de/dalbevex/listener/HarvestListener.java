package de.dalbevex.listener;

import de.dalbevex.EconomyPlugin;
import de.dalbevex.command.SellCommand;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Pays players for harvesting ripe crops that have a harvest reward.
 */
public class HarvestListener implements Listener {

    private final EconomyPlugin plugin;

    public HarvestListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Material type   = event.getBlock().getType();
        Double   reward = plugin.getEconomyManager().getHarvestReward(type);
        if (reward == null) return;

        // Unreife Pflanzen zahlen nichts
        if (event.getBlock().getBlockData() instanceof Ageable crop && crop.getAge() < crop.getMaximumAge()) return;

        String name = SellCommand.prettyName(type);
        BlockBreakListener.reward(plugin, event.getPlayer(), reward, name + " geerntet", "reward.harvest", name);
    }
}
