package de.dalbevex.command;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /balance [Spieler]: shows the sender's own balance, or the balance of a known player (also from
 * the console).
 */
public class BalanceCommand implements CommandExecutor {

    private final EconomyPlugin plugin;

    public BalanceCommand(EconomyPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {
        EconomyManager eco = plugin.getEconomyManager();

        // Eigenes Guthaben
        if (args.length == 0) {
            if (!(sender instanceof Player player)) {
                sender.sendMessage(plugin.getLang().getC(sender, "general.player_only"));
                return true;
            }
            player.sendMessage(plugin.getLang().getC(player, "balance.own",
                    EconomyManager.fmt(eco.getBalance(player.getUniqueId()))));
            return true;
        }

        // Guthaben eines anderen Spielers. Only players the server already knows by name are found.
        OfflinePlayer op = Bukkit.getOfflinePlayerIfCached(args[0]);
        if (op == null) {
            sender.sendMessage(plugin.getLang().getC(sender, "general.player_not_found", args[0]));
            return true;
        }
        sender.sendMessage(plugin.getLang().getC(sender, "balance.other",
                op.getName(), EconomyManager.fmt(eco.getBalance(op.getUniqueId()))));
        return true;
    }
}
