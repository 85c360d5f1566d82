package de.dalbevex.listener;

import de.dalbevex.EconomyPlugin;
import de.dalbevex.util.ChatInput;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Sets up a joining player's account and scoreboard, and drops a pending chat input on quit.
 */
public class PlayerListener implements Listener {

    private final EconomyPlugin plugin;

    public PlayerListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        plugin.getEconomyManager().initPlayer(player.getUniqueId(), player.getName());
        plugin.getBoardManager().updateScoreboard(player);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Wartende Admin-Eingabe verwerfen
        ChatInput.cancel(event.getPlayer().getUniqueId());
    }
}
