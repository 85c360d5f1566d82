/*
 * Exposes a player's balance and leaderboard position to PlaceholderAPI under the economy prefix,
 * reading the economy manager on every request.
 */
package de.dalbevex.hook;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderHook extends PlaceholderExpansion {

    private final EconomyPlugin plugin;

    public PlaceholderHook(EconomyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override @NotNull public String getIdentifier() { return "economy"; }
    @Override @NotNull public String getAuthor()     { return "SimpleEconomy"; }
    @Override @NotNull public String getVersion()    { return "4.0"; }
    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads.
     */
    @Override public boolean persist()               { return true; }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String id) {
        // Without a player there is no UUID to look up, so an empty string is returned.
        if (player == null) return "";
        EconomyManager eco = plugin.getEconomyManager();
        UUID uuid = player.getUniqueId();

        return switch (id) {
            // %economy_balance%  →  formatiertes Guthaben mit $
            case "balance" -> "$" + EconomyManager.fmt(eco.getBalance(uuid));

            // %economy_balance_raw%  →  1234.56
            case "balance_raw" -> String.valueOf(eco.getBalance(uuid));

            // %economy_rank%  →  Platz N in der Rangliste oder ?
            case "rank" -> {
                // The rank is the 1-based index of the player's UUID in the returned list, so the
                // first entry yields 1; a player absent from the list gets ?.
                var top = eco.getTopPlayers(-1);
                for (int i = 0; i < top.size(); i++) {
                    if (top.get(i).getKey().equals(uuid)) { yield String.valueOf(i + 1); }
                }
                yield "?";
            }

            // null tells PlaceholderAPI that this identifier is not handled here.
            default -> null;
        };
    }
}
