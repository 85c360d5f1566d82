package de.dalbevex.command;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;

import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * /baltop: lists the ten richest players, highest balance first (also from the console).
 */
public class BalTopCommand implements CommandExecutor {

    private final EconomyPlugin plugin;

    public BalTopCommand(EconomyPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {
        EconomyManager eco = plugin.getEconomyManager();
        sender.sendMessage(plugin.getLang().getC(sender, "baltop.header"));

        // Rang beginnt bei 1
        int rank = 1;
        for (Map.Entry<UUID, Double> entry : eco.getTopPlayers(10)) {
            sender.sendMessage(plugin.getLang().getC(sender, "baltop.entry",
                    rank++, eco.getName(entry.getKey()), EconomyManager.fmt(entry.getValue())));
        }
        return true;
    }
}
