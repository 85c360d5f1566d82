package de.dalbevex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CommandTest extends ConsoleTest {

    void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + " in:\n" + out); }

    /** /balance shows the own balance, another player's for players and the console, and rejects unknown names. */
    @Test void balance() {
        run("join Alice", "join Bob", "op Bob", "Bob /eco give Bob 50");
        has(run("Alice /balance"), "[Alice] [Economy] Dein Guthaben: $100,00");
        has(run("Alice /balance Bob"), "[Alice] [Economy] Guthaben von Bob: $150,00");
        has(run("/balance Bob"), "[Console] [Economy] Guthaben von Bob: $150,00");
        has(run("Alice /balance Zed"), "[Alice] [Economy] Spieler Zed wurde nicht gefunden.");
    }

    /** /pay moves the amount, tells both, logs both sides and keeps the transactions over a restart. */
    @Test void pay() {
        run("join Alice", "join Bob");
        has(run("Alice /pay Bob 12,5"), "[Alice] [Economy] Du hast Bob $12,50 gesendet.",
                "[Bob] [Economy] Du hast $12,50 von Alice erhalten.");
        assertEquals(87.5, balance("Alice"), 0.001);
        assertEquals(112.5, balance("Bob"), 0.001);
        run("restart");
        has(log("Alice").get(0), "-$12,50  Zahlung an Bob");
        has(log("Bob").get(0), "+$12,50  Zahlung von Alice");
        assertEquals(87.5, balance("Alice"), 0.001);
    }

    /** Every /pay error answers with its own message and moves nothing. */
    @Test void payErrors() {
        run("join Alice", "join Bob");
        String[][] cases = {
            {"Alice /pay Zed 5", "[Alice] [Economy] Spieler Zed wurde nicht gefunden."},
            {"Alice /pay Alice 5", "[Alice] [Economy] Du kannst dir nicht selbst Geld senden."},
            {"Alice /pay Bob abc", "[Alice] [Economy] Ungueltiger Betrag: abc"},
            {"Alice /pay Bob 0", "Ungueltiger Betrag: 0"},
            {"Alice /pay Bob -5", "Ungueltiger Betrag: -5"},
            {"Alice /pay Bob 0,004", "Ungueltiger Betrag: 0,004"},
            {"Alice /pay Bob Infinity", "Ungueltiger Betrag: Infinity"},
            {"Alice /pay Bob 500", "[Alice] [Economy] Du hast nicht genug Geld."},
            {"Alice /pay confirm", "[Alice] [Economy] Du hast keine offene Zahlung."},
            {"Alice /pay Bob", "[Alice] [Economy] Nutzung: /pay <Spieler> <Betrag> | /pay confirm"},
            {"/pay Bob 5", "[Console] [Economy] Nur Spieler koennen diesen Befehl nutzen."}};
        for (String[] c : cases) {
            has(run(c[0]), c[1]);
            assertEquals(100, balance("Alice"), 0.001);
            assertEquals(100, balance("Bob"), 0.001);
        }
    }

    /** Amounts from the threshold on wait for /pay confirm, which moves them once. */
    @Test void payConfirm() {
        run("join Alice", "join Bob", "op Alice", "Alice /eco give Alice 2000");
        has(run("Alice /pay Bob 1500"), "[Alice] [Economy] Du willst $1.500,00 an Bob senden. Bestaetige mit /pay confirm");
        assertEquals(2100, balance("Alice"), 0.001);
        assertEquals(100, balance("Bob"), 0.001);
        has(run("Alice /pay confirm"), "Du hast Bob $1.500,00 gesendet.", "[Bob] [Economy] Du hast $1.500,00 von Alice erhalten.");
        assertEquals(600, balance("Alice"), 0.001);
        assertEquals(1600, balance("Bob"), 0.001);
        has(run("Alice /pay confirm"), "Du hast keine offene Zahlung.");
        assertEquals(1600, balance("Bob"), 0.001);
    }

    /** /baltop ranks the players by balance, highest first. */
    @Test void baltop() {
        run("join Alice", "join Bob", "join Carl", "/eco give Carl 200", "/eco give Bob 50");
        String out = run("/baltop");
        has(out, "[Console] [Economy] Top Spieler");
        int c = out.indexOf("#1 Carl - $300,00"), b = out.indexOf("#2 Bob - $150,00"), a = out.indexOf("#3 Alice - $100,00");
        assertTrue(c > 0 && b > c && a > b, out);
    }

    /** /sell hand, /sell all and their empty, unpriced and usage branches; /sell opens the GUI. */
    @Test void sellForms() {
        run("join Alice");
        has(run("Alice /sell hand"), "[Alice] [Economy] Du haeltst nichts in der Hand.");
        has(run("Alice take WHEAT 10", "Alice take DIAMOND", "Alice /sell hand"), "[Alice] [Economy] Wheat fuer $5,00 verkauft.");
        assertEquals(105, balance("Alice"), 0.001);
        has(run("Alice take STONE 3", "Alice /sell hand"), "[Alice] [Economy] Stone kann nicht verkauft werden.");
        has(run("Alice take WHEAT 4", "Alice /sell all"), "[Alice] [Economy] 5 Items fuer $27,00 verkauft.");
        assertEquals(132, balance("Alice"), 0.001);
        String inv = run("Alice inv");
        has(inv, "0: STONE x3");
        assertFalse(inv.contains("WHEAT") || inv.contains("DIAMOND"), inv);
        has(run("Alice /sell all"), "[Alice] [Economy] Du hast nichts Verkaufbares dabei.");
        has(run("Alice /sell xyz"), "[Alice] [Economy] Nutzung: /sell [hand|all]");
        has(run("Alice /sell", "Alice inv"), "[Alice inventory] Verkaufen");
        assertEquals(132, balance("Alice"), 0.001);
    }

    /** The sell GUI lists priced items, sells one type per click, sells all with 53 and keeps clicks cancelled. */
    @Test void sellGui() {
        run("join Alice", "Alice take WHEAT 10", "Alice take DIAMOND 2", "Alice take STONE 3");
        String inv = run("Alice /sell", "Alice inv");
        has(inv, "0: WHEAT x10 \"Wheat x10\" | Preis: $0,50 pro Stueck | Gesamt: $5,00",
                "1: DIAMOND x2 \"Diamond x2\" | Preis: $25,00 pro Stueck | Gesamt: $50,00", "49: GOLD_NUGGET x1 \"Gesamtwert: $55,00\"");
        assertFalse(inv.contains("STONE"), inv);
        has(run("Alice click 1"), "[Alice] [Economy] Diamond fuer $50,00 verkauft.");
        assertEquals(150, balance("Alice"), 0.001);
        inv = run("Alice inv");
        has(inv, "[Alice inventory] Verkaufen", "0: WHEAT x10", "Gesamtwert: $5,00");
        assertFalse(inv.contains("DIAMOND"), inv);
        has(run("Alice click 53"), "[Alice] [Economy] 10 Items fuer $5,00 verkauft.");
        assertEquals(155, balance("Alice"), 0.001);
        inv = run("Alice inv");
        has(inv, "(own)", "2: STONE x3");
        assertFalse(inv.contains("WHEAT") || inv.contains("DIAMOND") || inv.contains("PANE"), inv);
    }

    /** /settings switches the language and the sidebar, and the choice holds over sidebar updates. */
    @Test void settings() {
        has(run("/settings"), "[Console] [Economy] Nur Spieler koennen diesen Befehl nutzen.");
        run("join Alice", "Alice /settings");
        has(run("Alice click 12"), "[Alice] [Economy] Settings saved.");
        has(run("Alice /balance"), "[Alice] [Economy] Your balance: $100,00");
        has(run("Alice click 10"), "[Alice] [Economy] Einstellungen gespeichert.");
        has(run("Alice /balance"), "Dein Guthaben: $100,00");
        has(run("Alice click 14", "Alice sidebar"), "[Alice sidebar] (none)");
        has(run("tick 40", "Alice sidebar"), "[Alice sidebar] (none)");
        String sb = run("Alice click 14", "Alice sidebar");
        has(sb, "[Alice sidebar] ", "$100,00");
        assertFalse(sb.contains("(none)"), sb);
    }

    /** /eco needs the permission; give, take, reset, log, reload, gui and their error branches. */
    @Test void eco() throws Exception {
        run("join Alice", "join Bob");
        has(run("Bob /eco give Bob 50"), "[Bob] [Economy] Dazu hast du keine Rechte.");
        assertEquals(100, balance("Bob"), 0.001);
        run("op Alice");
        has(run("Alice /eco give Bob 50"), "[Alice] [Economy] $50,00 an Bob gegeben.", "[Bob] [Economy] Dir wurden $50,00 gutgeschrieben.");
        has(run("Alice /eco take Bob 500"), "[Alice] [Economy] Bob hat nicht genug Geld.");
        assertEquals(150, balance("Bob"), 0.001);
        has(run("Alice /eco take Bob 25"), "[Alice] [Economy] $25,00 von Bob genommen.", "[Bob] [Economy] Dir wurden $25,00 abgezogen.");
        assertEquals(125, balance("Bob"), 0.001);
        has(run("Alice /eco give Bob abc"), "[Alice] [Economy] Ungueltiger Betrag.");
        has(run("Alice /eco give Zed 5"), "[Alice] [Economy] Spieler Zed wurde nicht gefunden.");
        assertEquals(125, balance("Bob"), 0.001);
        has(run("Alice /eco reset Bob"), "[Alice] [Economy] Guthaben von Bob zurueckgesetzt.");
        assertEquals(0, balance("Bob"), 0.001);
        has(run("Alice /eco log Bob"), "[Alice] [Economy] Log von Bob:", "+$0,00  Admin-Reset", "-$25,00  Admin-Take", "+$50,00  Admin-Give");
        has(run("Alice /eco"), "[Alice] [Economy] Nutzung: /eco <give|take> <Spieler> <Betrag>");
        editConfig("DIAMOND_ORE: 10.0", "DIAMOND_ORE: 12.0");
        has(run("Alice /eco reload"), "[Alice] [Economy] Konfiguration neu geladen.");
        run("Alice break DIAMOND_ORE");
        assertEquals(112, balance("Alice"), 0.001);
        has(run("Alice /eco gui", "Alice inv"), "[Alice inventory] Economy-Admin");
    }

    /** The admin GUI gives, takes, books a typed amount, resets, shows the log, pages and closes; quitting drops the input. */
    @Test void adminGui() {
        run("join Alice", "op Alice", "join Bob", "join Carl", "join Dora", "join Emil", "join Finn", "/eco give Bob 1000");
        String inv = run("Alice /eco gui", "Alice inv");
        has(inv, "10: PLAYER_HEAD x1 \"#1 Bob\" | Guthaben: $1.100,00", "11: LIME_DYE", "15: BOOK", "Seite 1/2 (6 Spieler)");
        has(run("Alice click 11"), "[Alice] [Economy] $100,00 an Bob gegeben.", "[Bob] [Economy] Dir wurden $100,00 gutgeschrieben.");
        assertEquals(1200, balance("Bob"), 0.001);
        has(run("Alice click 12"), "[Alice] [Economy] $100,00 von Bob genommen.");
        assertEquals(1100, balance("Bob"), 0.001);
        has(run("Alice click 13"), "[Alice] [Economy] Schreibe den Betrag in den Chat");
        String out = run("Alice chat 25,5");
        has(out, "[Alice] [Economy] $25,50 an Bob gegeben.");
        assertFalse(out.contains("<Alice>"), out);
        assertEquals(1125.5, balance("Bob"), 0.001);
        has(run("tick 1", "Alice inv"), "[Alice inventory] Economy-Admin", "Guthaben: $1.125,50");
        has(run("Alice click 13", "Alice chat cancel", "tick 1"), "[Alice] Abgebrochen.");
        has(run("Alice click 13", "Alice chat abc", "tick 1"), "[Alice] [Economy] Ungueltiger Betrag.");
        assertEquals(1125.5, balance("Bob"), 0.001);
        has(run("Alice click 15"), "[Alice] [Economy] Log von Bob:", "Admin-GUI-Custom");
        has(run("Alice click 14"), "[Alice] [Economy] Guthaben von Bob zurueckgesetzt.");
        assertEquals(0, balance("Bob"), 0.001);
        has(run("Alice click 53", "Alice inv"), "Seite 2/2");
        has(run("Alice click 45", "Alice inv"), "Seite 1/2");
        has(run("Alice click 47", "Alice inv"), "[Alice inventory] (own)");
        has(run("Alice /eco gui", "Alice click 13"), "[Alice] [Economy] Schreibe den Betrag in den Chat");
        run("quit Alice", "join Alice");
        has(run("Alice chat 50"), "<Alice> 50");
    }
}
