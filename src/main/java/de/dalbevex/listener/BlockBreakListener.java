package de.dalbevex.listener;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;
import de.dalbevex.command.SellCommand;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Pays players for mining blocks that have a block reward (ores, stone, ...).
 */
public class BlockBreakListener implements Listener {

    private final EconomyPlugin plugin;

    public BlockBreakListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Material type   = event.getBlock().getType();
        Double   reward = plugin.getEconomyManager().getBlockReward(type);
        // A null reward means this block pays nothing.
        if (reward == null) return;

        String name = SellCommand.prettyName(type);
        reward(plugin, event.getPlayer(), reward, name + " abgebaut", "reward.block", name);
    }

    /**
     * Shared payout of the block, harvest, wood and fishing listeners: credits the amount, logs the
     * transaction, shows it in the action bar and refreshes the scoreboard.
     */
    static void reward(EconomyPlugin plugin, Player player, double amount, String reason, String langKey, String name) {
        plugin.getEconomyManager().addBalance(player.getUniqueId(), amount, reason);
        plugin.getDatabase().saveTransaction(player.getUniqueId(), amount, reason);

        player.sendActionBar(plugin.getLang().getC(player, langKey, name, EconomyManager.fmt(amount)));
        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1.1f);

        plugin.getBoardManager().updateScoreboard(player);
    }
}
