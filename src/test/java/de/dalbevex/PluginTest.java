/*
 * Drives the economy plug-in end to end through the console lines ConsoleTest offers, then checks
 * the data folder, the SQLite database, the Vault service and PlaceholderAPI output. Each test
 * gets a fresh temporary folder with the plug-in already enabled, and a player's first join grants
 * 100. Lines such as "join", "tick", "restart" or "Alice /pay" act as server or player actions,
 * and run returns what they printed so messages can be matched. Amounts are typed and shown with a
 * comma decimal, as in "0,5" and "$99,50".
 */
package de.dalbevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalbevex.util.Lang;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;

class PluginTest extends ConsoleTest {

    /** Enable writes config, language files and database, joins commands and hooks, starts the autosave; disable saves. */
    @Test
    void enableAndDisable() throws Exception {
        // These files are checked before any command runs, so enabling alone must create them.
        for (String f : List.of("config.yml", "lang/de.yml", "lang/en.yml", "economy.db"))
            assertTrue(Files.exists(dataFile(f)), f);
        // A name that getCommand does not know gives null here, so the test errors out instead of
        // failing the assertion.
        for (String c : List.of("pay", "balance", "baltop", "sell", "settings", "eco"))
            assertNotNull(plugin().getCommand(c).getExecutor(), c);
        assertNotNull(console.server.getServicesManager().load(Economy.class));
        // Joining grants Alice 100, which the balance placeholder renders as $100,00.
        assertEquals("$100,00", PlaceholderAPI.setPlaceholders(console.server.join("Alice"), "%economy_balance%"));

        // 5998 ticks leave no backup and one more writes it, so the autosave first fires on the
        // 5999th tick this test runs.
        run("tick 5998");
        assertFalse(Files.exists(dataFile("backup_data.yml")));
        run("tick 1");
        assertTrue(Files.readString(dataFile("backup_data.yml")).contains(uuid("Alice") + ": 100.0"));

        // stop disables the plug-in, which prints the German goodbye and saves again, so the
        // backup then holds 100 + 5 = 105.
        assertTrue(run("/eco give Alice 5", "stop").contains("SimpleEconomy deaktiviert!"));
        assertTrue(Files.readString(dataFile("backup_data.yml")).contains(uuid("Alice") + ": 105.0"));
        assertNull(console.server.getServicesManager().load(Economy.class));
    }

    /** German and English texts with prefix and placeholders; unknown keys and languages fall back to German. */
    @Test
    void languages() throws Exception {
        // The result keeps the & colour codes and starts with the prefix.
        Lang lang = plugin().getLang();
        assertEquals("&6[Economy] &f&7Dein Guthaben: &a$5", lang.get("de", "balance.own", 5));
        assertEquals("&6[Economy] &f&7Your balance: &a$5", lang.get("en", "balance.own", 5));
        // A language without a file gives the German text.
        assertEquals(lang.get("de", "balance.own", 5), lang.get("fr", "balance.own", 5));
        // A key found in no language comes back as the key itself.
        assertEquals("no.such.key", lang.get("en", "no.such.key"));

        // Deleting the English balance.own line and reloading makes en fall back to German; in
        // game the colour codes are stripped.
        Files.writeString(dataFile("lang/en.yml"), Files.readString(dataFile("lang/en.yml"))
                .replaceAll(".*Your balance.*\n", ""));
        run("/eco reload");
        assertEquals("&6[Economy] &f&7Dein Guthaben: &a$5", lang.get("en", "balance.own", 5));
        assertTrue(run("join Alice", "Alice /balance").contains("[Alice] [Economy] Dein Guthaben: $100,00"));
    }

    /** A new player gets the starting balance once; a known player keeps the stored balance. */
    @Test
    void join() {
        run("join Alice");
        assertEquals(100, balance("Alice"), 0.001);
        // get(0) is the newest log entry.
        assertTrue(log("Alice").get(0).endsWith("Startguthaben"));

        // restart reloads from storage, so 150 = 100 + 50 must be read back, and no Startguthaben
        // line may be present after the rejoin.
        run("/eco give Alice 50", "quit Alice", "restart", "join Alice");
        assertEquals(150, balance("Alice"), 0.001);
        assertEquals(0, log("Alice").stream().filter(l -> l.endsWith("Startguthaben")).count());
        assertEquals("Alice", plugin().getEconomyManager().getName(uuid("Alice")));
    }

    /** The timer shows the top players and the own balance; nothing when the sidebar is disabled. */
    @Test
    void sidebar() throws Exception {
        // Bob ends at 100 + 400 = 500 and Alice at 100 − 0.5 = 99.5; the 40 ticks let the sidebar
        // timer run.
        run("join Alice", "join Bob", "/eco give Bob 400", "/eco take Alice 0,5", "tick 40");
        String bar = run("Alice sidebar");
        // Rows rank players by balance, and a place with nobody shows ---.
        assertTrue(bar.contains("#1 Bob $500,00\n  #2 Alice $99,50\n  #3 ---"), bar);
        assertTrue(bar.contains("Dein Guthaben:\n  $99,50"), bar);

        // String.replace changes every "enabled: true" in config.yml, not only the sidebar's.
        editConfig("enabled: true", "enabled: false");
        run("/eco reload", "join Carl", "tick 40");
        assertTrue(run("Carl sidebar").contains("(none)"));
    }

    /** Balances, names, language, sidebar choice and the log, newest first, survive a restart. */
    @Test
    void restart() throws Exception {
        // Per the assertions below, Bob's click sets his language to en and Alice's click turns
        // her sidebar off.
        run("join Alice", "join Bob", "Alice /pay Bob 25",
            "Bob /settings", "Bob click 12", "Bob close", "Alice /settings", "Alice click 14", "Alice close");
        // Adds two older log rows straight into the transactions table, with timestamps 1000 and
        // 2000.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dataFile("economy.db"));
             PreparedStatement ps = c.prepareStatement("INSERT INTO transactions(uuid,delta,reason,ts) VALUES(?,1,?,?)")) {
            for (int ts : new int[] {1000, 2000}) {
                ps.setString(1, uuid("Bob").toString());
                ps.setString(2, "ts" + ts);
                ps.setInt(3, ts);
                ps.executeUpdate();
            }
        }
        run("restart");
        EconomyManager eco = plugin().getEconomyManager();
        // 125 = 100 + 25 from Alice's payment; the inserted rows change no balance.
        assertEquals(125, balance("Bob"), 0.001);
        assertEquals("en", eco.getLanguage(uuid("Bob")));
        assertTrue(eco.isScoreboardOff(uuid("Alice")));
        // The payment comes first, then ts2000 before ts1000, so the log is read newest timestamp
        // first.
        assertTrue(log("Bob").get(0).endsWith("Zahlung von Alice"));
        assertTrue(log("Bob").get(1).endsWith("ts2000") && log("Bob").get(2).endsWith("ts1000"), log("Bob").toString());
        // Bob now gets English text; Alice's 100 − 25 = 75 shows as $75,00.
        assertTrue(run("Bob /balance Alice").contains("Balance of Alice: $75,00"));
    }

    /** backup_data.yml restores the balances when the database can't be read. */
    @Test
    void backupWhenTheDatabaseFails() throws Exception {
        // stop saves 150 before the database file is overwritten with text.
        run("join Alice", "/eco give Alice 50", "stop");
        Files.writeString(dataFile("economy.db"), "kein SQLite");
        // The SQLite WAL and shared-memory side files go too, so the database can't be recovered
        // from them.
        Files.deleteIfExists(dataFile("economy.db-wal"));
        Files.deleteIfExists(dataFile("economy.db-shm"));
        // start builds a new console on the same folder, so the plug-in enables over the broken
        // database.
        start();
        assertTrue(run("join Alice", "Alice /balance").contains("$150,00"));
    }

    /** Another plug-in reads, deposits and withdraws through Vault; past the balance it is refused. */
    @Test
    void vault() {
        OfflinePlayer alice = console.server.join("Alice");
        Economy eco = console.server.getServicesManager().load(Economy.class);
        assertEquals(100, eco.getBalance(alice), 0.001);
        assertTrue(eco.depositPlayer(alice, 50).transactionSuccess());
        // 150.5 is more than the 150 balance, so the withdrawal fails and the response reports the
        // unchanged 150.
        EconomyResponse refused = eco.withdrawPlayer(alice, 150.5);
        assertFalse(refused.transactionSuccess());
        assertEquals(150, refused.balance, 0.001);
        // Withdrawing exactly the balance is allowed and leaves 0.
        assertEquals(0, eco.withdrawPlayer(alice, 150).balance, 0.001);
        assertEquals("$0,00", eco.format(balance("Alice")));
    }

    /** %economy_balance%, %economy_balance_raw% and %economy_rank% for a player. */
    @Test
    void placeholders() {
        // Bob gets 100 + 1000.5 = 1100.5, shown as $1.100,50 with dot grouping, raw as 1100.5 and
        // rank 1; Alice ranks 2, and an unknown parameter stays unreplaced.
        run("join Alice", "join Bob", "/eco give Bob 1000,5");
        assertEquals("$1.100,50 1100.5 1 | 2 | %economy_nope%", PlaceholderAPI.setPlaceholders(
                console.server.getOfflinePlayerIfCached("Bob"),
                "%economy_balance% %economy_balance_raw% %economy_rank% | ")
                + PlaceholderAPI.setPlaceholders(console.server.getOfflinePlayerIfCached("Alice"), "%economy_rank% | %economy_nope%"));
    }
}
