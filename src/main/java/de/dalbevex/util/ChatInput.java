package de.dalbevex.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Erlaubt das Warten auf einen Chat-Input für einen bestimmten Spieler.
 */
public class ChatInput {

    // UUID → Callback wird aufgerufen wenn der Spieler eine Nachricht schreibt
    private static final Map<UUID, Consumer<String>> awaiters = new HashMap<>();

    /** Startet das Warten auf Chat-Input für einen Spieler. */
    public static void await(UUID uuid, Consumer<String> callback) {
        // Only one callback per player. A second await replaces the first.
        awaiters.put(uuid, callback);
    }

    /**
     * Prüft ob dieser Spieler auf Chat-Input wartet.
     * Falls ja → Callback aufrufen und true zurückgeben.
     */
    public static boolean handle(UUID uuid, String input) {
        // Removed before the callback runs, so the callback can call await again to chain a
        // follow-up prompt.
        Consumer<String> cb = awaiters.remove(uuid);
        if (cb == null) return false;
        cb.accept(input);
        return true;
    }

    public static boolean isAwaiting(UUID uuid) {
        return awaiters.containsKey(uuid);
    }

    /** Bricht das Warten ab. */
    public static void cancel(UUID uuid) {
        awaiters.remove(uuid);
    }
}
