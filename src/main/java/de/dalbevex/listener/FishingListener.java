package de.dalbevex.listener;

import de.dalbevex.EconomyPlugin;
import de.dalbevex.command.SellCommand;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

/**
 * Pays players for caught items that have a fishing reward.
 */
public class FishingListener implements Listener {

    private final EconomyPlugin plugin;

    public FishingListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onFish(PlayerFishEvent event) {
        // Nur echte Faenge zaehlen
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH || !(event.getCaught() instanceof Item item)) return;

        Material type   = item.getItemStack().getType();
        Double   reward = plugin.getEconomyManager().getFishingReward(type);
        if (reward == null) return;

        String name = SellCommand.prettyName(type);
        BlockBreakListener.reward(plugin, event.getPlayer(), reward, name + " geangelt", "reward.fishing", name);
    }
}
