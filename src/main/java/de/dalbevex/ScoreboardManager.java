/*
 * Draws a per-player sidebar listing the richest players and the viewer's own balance, rebuilt in
 * full each time updateScoreboard runs; updateAll calls it for the online players who have not
 * opted out. A player still on the server's main scoreboard first gets a private board, and
 * removeScoreboard switches back to the main one, so the next update creates a fresh private
 * board. Each row is a fixed invisible entry whose visible text is a team prefix, so rows change
 * text without their entry names changing.
 */
package de.dalbevex;

import de.dalbevex.util.Lang;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Verwaltet das Sidebar-Scoreboard für alle Spieler.
 */
public class ScoreboardManager {

    private final EconomyPlugin plugin;

    // Vordefinierte unsichtbare Einträge (§0 bis §f) für Scoreboard-Zeilen
    private static final String[] ENTRIES = {
        "§0§r","§1§r","§2§r","§3§r","§4§r","§5§r","§6§r","§7§r",
        "§8§r","§9§r","§a§r","§b§r","§c§r","§d§r","§e§r","§f§r"
    };

    public ScoreboardManager(EconomyPlugin plugin) {
        this.plugin = plugin;
    }

    /** Alle Online-Spieler updaten */
    public void updateAll() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // The global scoreboard.enabled flag is not checked here; updateScoreboard checks it
            // for each player.
            if (!plugin.getEconomyManager().isScoreboardOff(p.getUniqueId())) {
                updateScoreboard(p);
            }
        }
    }

    /** Scoreboard für einen Spieler löschen */
    public void removeScoreboard(Player player) {
        org.bukkit.scoreboard.ScoreboardManager mgr = Bukkit.getScoreboardManager();
        player.setScoreboard(mgr.getMainScoreboard());
    }

    /** Scoreboard für einen Spieler updaten */
    public void updateScoreboard(Player player) {
        if (!plugin.getEconomyManager().isScoreboardEnabled()) return;
        if (plugin.getEconomyManager().isScoreboardOff(player.getUniqueId())) return;

        org.bukkit.scoreboard.ScoreboardManager mgr = Bukkit.getScoreboardManager();
        Scoreboard board = player.getScoreboard();

        // Neues Scoreboard wenn noch keins gesetzt
        if (board.equals(mgr.getMainScoreboard())) {
            board = mgr.getNewScoreboard();
            player.setScoreboard(board);
        }

        // Objective holen oder erstellen
        Objective obj = board.getObjective("eco");
        // Registered once per board; later updates reuse the same objective and sidebar slot.
        if (obj == null) {
            obj = board.registerNewObjective("eco", Criteria.DUMMY,
                    Component.text("⚰ Economy").color(NamedTextColor.GOLD)
                             .decorate(TextDecoration.BOLD));
            obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        }

        // Alte Einträge löschen
        for (String e : new HashSet<>(board.getEntries())) board.resetScores(e);

        // Top-Spieler sammeln
        EconomyManager eco = plugin.getEconomyManager();
        List<Map.Entry<UUID, Double>> top = eco.getTopPlayers(eco.getTopCount());

        // Zeilen setzen – höchster Score steht oben
        int lineIdx = 0;
        // Rows sort by descending score: with the default top count of 3 the board has eight rows
        // with scores 10 down to 3, and the last row uses lineIdx and score without advancing
        // them.
        int score   = 10;

        // Trennlinie
        setLine(board, obj, lineIdx++, score--,
            "§8§m                 ");

        // "Top Spieler:" Header
        setLine(board, obj, lineIdx++, score--,
            "§6§lTop Spieler:");

        // Top N Einträge
        String[] medal = { "§e§l#1 §f", "§7§l#2 §f", "§c§l#3 §f" };
        for (int i = 0; i < eco.getTopCount(); i++) {
            String text;
            // The first three places get medal labels; place 4 and beyond get a plain numbered
            // label.
            String label = i < medal.length ? medal[i] : "§8§l#" + (i + 1) + " §f";
            // When fewer players exist than the top count, the remaining rows show a placeholder
            // so the layout keeps its row count.
            if (i < top.size()) {
                UUID uid = top.get(i).getKey();
                String name = eco.getName(uid);
                text = label + name
                     + " §7$" + EconomyManager.fmt(top.get(i).getValue());
            } else {
                text = label + "§7---";
            }
            setLine(board, obj, lineIdx++, score--, text);
        }

        // Trennlinie
        setLine(board, obj, lineIdx++, score--,
            "§7§m                 ");

        // Eigenes Guthaben
        setLine(board, obj, lineIdx++, score--,
            "§fDein Guthaben:");
        setLine(board, obj, lineIdx, score,
            "§a$" + EconomyManager.fmt(eco.getBalance(player.getUniqueId())));
    }

    /** Eine einzelne Zeile im Scoreboard setzen */
    private void setLine(Scoreboard board, Objective obj,
                         int idx, int score, String text) {
        // Only sixteen rows exist; with a top count above 11 the lowest rows, including the
        // own-balance lines, pass the end and are silently dropped.
        if (idx >= ENTRIES.length) return;
        String entry = ENTRIES[idx];

        // Team für Prefix nutzen (unterstützt Farbcodes)
        Team team = board.getTeam("eco_" + idx);
        // One team per row index, created on first use and kept on the board for later updates.
        if (team == null) team = board.registerNewTeam("eco_" + idx);
        if (!team.hasEntry(entry)) team.addEntry(entry);
        // The row text goes through Lang.color into the team prefix, which the client shows in
        // front of the invisible entry name.
        team.prefix(Lang.color(text));

        obj.getScore(entry).setScore(score);
    }
}
