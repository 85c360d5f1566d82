/*
 * Keeps at most one pending payment per sender in a shared static map, each valid for 30 seconds
 * after set; a new set replaces the old entry. getTarget and getAmount do not check expiry, so has
 * must be called first.
 */
package de.dalbevex.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PendingPay {

    // sender → (target, betrag, timeout)
    private record Entry(UUID target, double amount, long expiry) {}
    private static final Map<UUID, Entry> map = new HashMap<>();
    private static final long TTL = 30_000L; // 30 Sekunden

    public static void set(UUID sender, UUID target, double amount) {
        map.put(sender, new Entry(target, amount, System.currentTimeMillis() + TTL));
    }

    public static boolean has(UUID sender) {
        Entry e = map.get(sender);
        if (e == null) return false;
        // An expired entry is removed here, so later getters return null and 0.
        if (System.currentTimeMillis() > e.expiry()) { map.remove(sender); return false; }
        return true;
    }

    public static UUID   getTarget(UUID s)  { Entry e = map.get(s); return e == null ? null : e.target(); }
    public static double getAmount(UUID s)  { Entry e = map.get(s); return e == null ? 0 : e.amount(); }
    public static void   remove(UUID s)     { map.remove(s); }
}
