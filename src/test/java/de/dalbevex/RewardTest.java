package de.dalbevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RewardTest extends ConsoleTest {

    /** A rewarded block pays the config amount with the action bar text and a log entry; other blocks pay nothing. */
    @Test
    void mining() {
        run("join Alice");
        String out = run("Alice break DIAMOND_ORE");
        assertTrue(out.contains("[Alice action bar] +$10,00 fuer Diamond Ore"), out);
        assertEquals(110, balance("Alice"), 0.001);
        assertTrue(log("Alice").get(0).endsWith("+$10,00  Diamond Ore abgebaut"), log("Alice").get(0));

        assertFalse(run("Alice break STONE").contains("action bar"));
        assertEquals(110, balance("Alice"), 0.001);
    }

    /** Unripe crops pay nothing, ripe ones pay the harvest reward. */
    @Test
    void harvest() {
        run("join Alice");
        assertFalse(run("Alice break WHEAT 0 0 0 3").contains("action bar"));
        assertEquals(100, balance("Alice"), 0.001);
        String out = run("Alice break WHEAT 0 0 0 7");
        assertTrue(out.contains("[Alice action bar] +$0,50 Ernte: Wheat"), out);
        assertEquals(100.5, balance("Alice"), 0.001);
    }

    /** Natural logs pay; placed logs pay nothing, also after a restart, and are forgotten once broken. */
    @Test
    void wood() {
        run("join Alice");
        String out = run("Alice break OAK_LOG 9 9 9");
        assertTrue(out.contains("[Alice action bar] +$0,25 Holz: Oak Log"), out);
        assertEquals(100.25, balance("Alice"), 0.001);

        out = run("Alice place OAK_LOG 1 2 3", "Alice break OAK_LOG 1 2 3",
                  "Alice place OAK_LOG 4 5 6", "restart", "Alice break OAK_LOG 4 5 6");
        assertFalse(out.contains("Holz"), out);
        assertEquals(100.25, balance("Alice"), 0.001);

        run("Alice break OAK_LOG 1 2 3", "Alice break OAK_LOG 4 5 6");
        assertEquals(100.75, balance("Alice"), 0.001);
    }

    /** A caught fish pays the fishing reward; an item without a reward pays nothing. */
    @Test
    void fishing() {
        run("join Alice");
        String out = run("Alice fish cod", "Alice fish book");
        assertTrue(out.contains("[Alice action bar] +$1,00 gefangen: Cod"), out);
        assertFalse(out.contains("Book"), out);
        assertEquals(101, balance("Alice"), 0.001);
    }

    /** Mobs pay with the mob text, bosses with the boss text, mobs without a reward pay nothing. */
    @Test
    void mobAndBossKills() {
        run("join Alice");
        String out = run("Alice kill zombie", "Alice kill wither", "Alice kill cow");
        assertTrue(out.contains("[Alice action bar] +$2,00 fuer Zombie"), out);
        assertTrue(out.contains("[Alice action bar] +$250,00 fuer den Boss Wither!"), out);
        assertFalse(out.contains("Cow"), out);
        assertEquals(352, balance("Alice"), 0.001);
        assertTrue(log("Alice").get(0).endsWith("Wither getoetet"));
    }

    /** A PvP kill moves the rate of the victim's balance; within the cooldown or from a broke victim nothing moves. */
    @Test
    void pvp() {
        run("join Alice", "join Bob", "join Carl");
        String out = run("Alice kill Bob");
        assertTrue(out.contains("[Alice] Du hast Bob getoetet und $10,00 erbeutet!"), out);
        assertTrue(out.contains("[Bob] Alice hat dich getoetet und $10,00 erbeutet!"), out);
        assertEquals(110, balance("Alice"), 0.001);
        assertEquals(90, balance("Bob"), 0.001);

        out = run("Alice kill Bob");
        assertTrue(out.contains("[Alice] [Economy] Diesen Spieler kannst du erst in"), out);
        assertEquals(110, balance("Alice"), 0.001);
        assertEquals(90, balance("Bob"), 0.001);

        run("/eco reset Carl");
        out = run("Alice kill Carl");
        assertTrue(out.contains("[Alice] [Economy] Carl ist pleite – keine Beute."), out);
        assertEquals(110, balance("Alice"), 0.001);
        assertEquals(0, balance("Carl"), 0.001);
    }
}
