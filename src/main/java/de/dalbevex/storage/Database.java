/*
 * Persists the economy state to a SQLite file in the plugin's data folder and reads it back into
 * the EconomyManager's maps. init must run first, because every other method returns early, or
 * returns false, while the connection is null. loadAll fills balances, names, settings and recent
 * log entries. saveAll writes balances and settings in one transaction, then copies the balances
 * to a YAML file that is read only when loading from the database throws.
 */
package de.dalbevex.storage;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

public class Database {

    private final EconomyPlugin plugin;
    private Connection conn;
    /**
     * YAML copy of the balances, rewritten after each committed saveAll and read by
     * loadFromBackup.
     */
    private File backupFile;

    public Database(EconomyPlugin plugin) {
        this.plugin = plugin;
        this.backupFile = new File(plugin.getDataFolder(), "backup_data.yml");
    }

    public void init() {
        try {
            // Loads the SQLite JDBC driver class before a URL with the sqlite prefix is requested.
            Class.forName("org.sqlite.JDBC");
            File dbFile = new File(plugin.getDataFolder(), "economy.db");
            // The folder must exist before SQLite can create economy.db inside it.
            plugin.getDataFolder().mkdirs();
            conn = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            try (Statement s = conn.createStatement()) {
                s.execute("PRAGMA journal_mode=WAL");
                // CREATE TABLE IF NOT EXISTS leaves existing tables and rows untouched, so init
                // can run on every start.
                s.execute("CREATE TABLE IF NOT EXISTS balances (uuid TEXT PRIMARY KEY, name TEXT, balance REAL NOT NULL DEFAULT 0.0)");
                s.execute("CREATE TABLE IF NOT EXISTS transactions (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL, delta REAL NOT NULL, reason TEXT NOT NULL, ts INTEGER NOT NULL)");
                s.execute("CREATE TABLE IF NOT EXISTS player_settings (uuid TEXT PRIMARY KEY, language TEXT NOT NULL DEFAULT 'de', scoreboard_off INTEGER NOT NULL DEFAULT 0)");
                // The composite primary key lets each block position appear at most once.
                s.execute("CREATE TABLE IF NOT EXISTS wood_tracker (world TEXT NOT NULL, x INTEGER NOT NULL, y INTEGER NOT NULL, z INTEGER NOT NULL, PRIMARY KEY(world,x,y,z))");
            }
            plugin.getLogger().info("SQLite-Datenbank initialisiert.");
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Datenbankfehler: " + e.getMessage(), e);
        }
    }

    public void loadAll(EconomyManager eco) {
        // Without a connection nothing is loaded, and the YAML backup is not read either.
        if (conn == null) return;
        try {
            try (PreparedStatement ps = conn.prepareStatement("SELECT uuid,name,balance FROM balances"); ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    UUID uuid = UUID.fromString(rs.getString("uuid"));
                    eco.getBalances().put(uuid, rs.getDouble("balance"));
                    // A null name leaves any name already in the map in place.
                    if (rs.getString("name") != null)
                        eco.getPlayerNames().put(uuid, rs.getString("name"));
                }
            }
            try (PreparedStatement ps = conn.prepareStatement("SELECT uuid,language,scoreboard_off FROM player_settings"); ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    UUID uuid = UUID.fromString(rs.getString("uuid"));
                    eco.getLanguages().put(uuid, rs.getString("language"));
                    // Only the stored value 1 counts as scoreboard off, which matches the 1 or 0
                    // that saveAll writes.
                    eco.getScoreboardOff().put(uuid, rs.getInt("scoreboard_off") == 1);
                }
            }
            // Rows arrive grouped by player and, within a player, newest first, so the counter
            // below reaches each player's newest entries first; for example, if LOG_LIMIT were 3
            // and a player had entries at ts 50, 40, 30 and 20, then 20 is skipped and 50, 40 and
            // 30 are pushed in that order.
            try (PreparedStatement ps = conn.prepareStatement(
                    "SELECT uuid,delta,reason,ts FROM (SELECT * FROM transactions ORDER BY ts DESC) GROUP BY uuid,ts ORDER BY uuid,ts DESC");
                 ResultSet rs = ps.executeQuery()) {
                Map<UUID, Integer> counts = new HashMap<>();
                record Row(UUID uuid, String reason, double delta) {}
                Deque<Row> rows = new ArrayDeque<>();
                while (rs.next()) {
                    UUID uuid = UUID.fromString(rs.getString("uuid"));
                    int cnt = counts.getOrDefault(uuid, 0);
                    // Keeps at most the LOG_LIMIT newest log entries per player.
                    if (cnt >= EconomyManager.LOG_LIMIT) continue;
                    counts.put(uuid, cnt + 1);
                    rows.push(new Row(uuid, rs.getString("reason"), rs.getDouble("delta")));
                }
                // addLog puts each entry on top, so the rows are replayed oldest first and the
                // newest ends up first.
                rows.forEach(r -> eco.addLog(r.uuid(), r.reason(), r.delta()));
            }
            plugin.getLogger().info("Economy: " + eco.getBalances().size() + " Konten geladen.");
        } catch (Exception e) {
            plugin.getLogger().log(Level.WARNING, "Ladefehler: " + e.getMessage(), e);
            // Any exception, including an unparsable uuid, falls back to the YAML file, which
            // restores balances only; balances already read stay unless the backup holds the same
            // uuid.
            loadFromBackup(eco);
        }
    }

    public synchronized void saveAll(EconomyManager eco) {
        if (conn == null) return;
        try {
            // Both batches share one transaction, so after the rollback below a failure in either
            // leaves neither written.
            conn.setAutoCommit(false);
            // INSERT OR REPLACE overwrites the row with the same uuid, so repeated saves keep one
            // row per player.
            PreparedStatement psBal = conn.prepareStatement("INSERT OR REPLACE INTO balances(uuid,name,balance) VALUES(?,?,?)");
            for (Map.Entry<UUID, Double> e : eco.getBalances().entrySet()) {
                psBal.setString(1, e.getKey().toString());
                psBal.setString(2, eco.getName(e.getKey()));
                psBal.setDouble(3, e.getValue());
                psBal.addBatch();
            }
            psBal.executeBatch();
            psBal.close();
            PreparedStatement psSet = conn.prepareStatement("INSERT OR REPLACE INTO player_settings(uuid,language,scoreboard_off) VALUES(?,?,?)");
            // Settings are written for every player that chose a language or the sidebar.
            Set<UUID> withSettings = new HashSet<>(eco.getLanguages().keySet());
            withSettings.addAll(eco.getScoreboardOff().keySet());
            for (UUID uid : withSettings) {
                psSet.setString(1, uid.toString());
                psSet.setString(2, eco.getLanguage(uid));
                psSet.setInt(3, eco.isScoreboardOff(uid) ? 1 : 0);
                psSet.addBatch();
            }
            psSet.executeBatch();
            psSet.close();
            conn.commit();
            conn.setAutoCommit(true);
            // The backup is refreshed only after the commit succeeds.
            saveBackup(eco);
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Speicherfehler: " + e.getMessage(), e);
            // Restores auto-commit so that later single writes such as saveTransaction commit on
            // their own.
            try { conn.rollback(); conn.setAutoCommit(true); } catch (Exception ignored) {}
        }
    }

    /**
     * Synchronized on the same object as saveAll, so this insert cannot run inside saveAll's open
     * transaction on the shared connection.
     */
    public synchronized void saveTransaction(UUID uuid, double delta, String reason) {
        if (conn == null) return;
        try (PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO transactions(uuid,delta,reason,ts) VALUES(?,?,?,?)")) {
            ps.setString(1, uuid.toString());
            ps.setDouble(2, delta);
            ps.setString(3, reason);
            // Whole seconds since the epoch; loadAll orders log entries by this value.
            ps.setLong(4, System.currentTimeMillis() / 1000);
            ps.executeUpdate();
        } catch (Exception e) {
            plugin.getLogger().log(Level.WARNING, "Transaktionsfehler: " + e.getMessage(), e);
        }
    }

    public synchronized void addWoodBlock(String world, int x, int y, int z) {
        if (conn == null) return;
        try (PreparedStatement ps = conn.prepareStatement(
                "INSERT OR IGNORE INTO wood_tracker(world,x,y,z) VALUES(?,?,?,?)")) {
            ps.setString(1, world); ps.setInt(2, x); ps.setInt(3, y); ps.setInt(4, z);
            ps.executeUpdate();
        } catch (Exception ignored) {}
    }

    public synchronized void removeWoodBlock(String world, int x, int y, int z) {
        if (conn == null) return;
        try (PreparedStatement ps = conn.prepareStatement(
                "DELETE FROM wood_tracker WHERE world=? AND x=? AND y=? AND z=?")) {
            ps.setString(1, world); ps.setInt(2, x); ps.setInt(3, y); ps.setInt(4, z);
            ps.executeUpdate();
        } catch (Exception ignored) {}
    }

    public boolean isWoodBlockPlaced(String world, int x, int y, int z) {
        // Returns false both without a connection and on a query error, so an error looks the same
        // as an untracked block.
        if (conn == null) return false;
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT 1 FROM wood_tracker WHERE world=? AND x=? AND y=? AND z=?")) {
            ps.setString(1, world); ps.setInt(2, x); ps.setInt(3, y); ps.setInt(4, z);
            try (ResultSet rs = ps.executeQuery()) { return rs.next(); }
        } catch (Exception e) { return false; }
    }

    private void saveBackup(EconomyManager eco) {
        try {
            YamlConfiguration yml = new YamlConfiguration();
            // Only balances go into the backup; names, settings and transactions are not copied.
            for (Map.Entry<UUID, Double> e : eco.getBalances().entrySet())
                yml.set("balances." + e.getKey(), e.getValue());
            yml.save(backupFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.WARNING, "Backup-Fehler: " + e.getMessage(), e);
        }
    }

    private void loadFromBackup(EconomyManager eco) {
        // With no backup file, the maps keep whatever was read before the failure.
        if (!backupFile.exists()) return;
        plugin.getLogger().warning("Lade aus YAML-Backup...");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(backupFile);
        if (yml.contains("balances"))
            for (String key : yml.getConfigurationSection("balances").getKeys(false))
                try { eco.getBalances().put(UUID.fromString(key), yml.getDouble("balances." + key)); } catch (IllegalArgumentException ignored) {}
    }
}
