/*
 * Keeps the economy's in-memory state per player UUID: balances, names, language choice,
 * scoreboard opt-out and a short transaction log, plus reward and sell-price tables read from the
 * plugin config. The constructor fills the reward tables first and then hands itself to the
 * database to load stored player data, so the database must be ready before construction. Every
 * balance change goes through setBalance, which caps and rounds, and addBalance and removeBalance
 * also record a log line. Limits and thresholds are read from config on each call, while the
 * reward tables change only when reloadRewards runs.
 */
package de.dalbevex;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;

public class EconomyManager {

    private final EconomyPlugin plugin;
    /**
     * Balances are stored already clamped and rounded to cents by setBalance; getBalances exposes
     * this same map to the database and other callers.
     */
    private final Map<UUID, Double>       balances    = new HashMap<>();
    private final Map<UUID, String>       playerNames = new HashMap<>();
    private final Map<UUID, String>       languages   = new HashMap<>();
    private final Map<UUID, Boolean>      scoreboardOff = new HashMap<>();
    /**
     * Per-player log lines, newest at index 0, trimmed to LOG_LIMIT entries by addLog.
     */
    private final Map<UUID, List<String>> logs        = new HashMap<>();

    public static final int LOG_LIMIT = 10;
    private static final DateTimeFormatter DT =
            DateTimeFormatter.ofPattern("dd.MM HH:mm");

    // Belohnungsmaps
    private final Map<Material, Double> blockRewards   = new EnumMap<>(Material.class);
    private final Map<Material, Double> harvestRewards = new EnumMap<>(Material.class);
    private final Map<Material, Double> woodRewards    = new EnumMap<>(Material.class);
    private final Map<EntityType, Double> mobRewards   = new EnumMap<>(EntityType.class);
    private final Map<Material, Double> fishingRewards = new EnumMap<>(Material.class);
    private final Map<Material, Double> sellPrices     = new EnumMap<>(Material.class);

    /**
     * Reads the reward tables from config, then lets the database fill the player maps through
     * this manager, so plugin.getDatabase() must already return an initialised database here.
     */
    public EconomyManager(EconomyPlugin plugin) {
        this.plugin = plugin;
        reloadRewards();
        plugin.getDatabase().loadAll(this);
    }

    public void reloadRewards() {
        // Clearing first makes entries deleted from the config disappear on reload instead of
        // keeping their old values.
        blockRewards.clear(); harvestRewards.clear(); woodRewards.clear();
        mobRewards.clear(); fishingRewards.clear(); sellPrices.clear();

        loadMaterialMap("block_rewards",   blockRewards);
        loadMaterialMap("harvest_rewards", harvestRewards);
        loadMaterialMap("wood_rewards",    woodRewards);
        loadMaterialMap("fishing_rewards", fishingRewards);
        loadMaterialMap("sell_prices",     sellPrices);

        ConfigurationSection ms = plugin.getConfig().getConfigurationSection("mob_rewards");
        // Keys must match EntityType constant names exactly; an unknown or misspelled key makes
        // valueOf throw and is skipped, so one bad entry does not stop the rest from loading.
        if (ms != null) for (String k : ms.getKeys(false)) {
            try { mobRewards.put(EntityType.valueOf(k), ms.getDouble(k)); }
            catch (IllegalArgumentException ignored) {}
        }
    }

    private void loadMaterialMap(String path, Map<Material, Double> map) {
        ConfigurationSection cs = plugin.getConfig().getConfigurationSection(path);
        // A missing section leaves the map empty, so every lookup in it returns null.
        if (cs == null) return;
        for (String k : cs.getKeys(false)) {
            // Keys must match Material constant names exactly, including case; unknown names are
            // skipped silently.
            try { map.put(Material.valueOf(k), cs.getDouble(k)); }
            catch (IllegalArgumentException ignored) {}
        }
    }

    /**
     * Each lookup returns null, not zero, for a material or entity without a configured entry, so
     * callers must check before unboxing.
     */
    public Double getBlockReward(Material m)   { return blockRewards.get(m); }
    public Double getHarvestReward(Material m) { return harvestRewards.get(m); }
    public Double getWoodReward(Material m)    { return woodRewards.get(m); }
    public Double getMobReward(EntityType t)   { return mobRewards.get(t); }
    public Double getFishingReward(Material m) { return fishingRewards.get(m); }
    public Double getSellPrice(Material m)     { return sellPrices.get(m); }
    /**
     * Read-only view over the live map, so it reflects later reloads.
     */
    public Map<Material, Double> getSellPrices() { return Collections.unmodifiableMap(sellPrices); }

    // Config-Werte
    public double getStartingBalance()      { return plugin.getConfig().getDouble("starting_balance", 100.0); }
    public double getMaxBalance()           { return plugin.getConfig().getDouble("max_balance", 1_000_000.0); }
    public double getPvpTransferRate()      { return plugin.getConfig().getDouble("pvp.transfer_rate", 0.10); }
    public int    getPvpCooldown()          { return plugin.getConfig().getInt("pvp.cooldown_minutes", 10); }
    public double getPayConfirmThreshold()  { return plugin.getConfig().getDouble("pay_confirmation_threshold", 1000.0); }
    public boolean isScoreboardEnabled()    { return plugin.getConfig().getBoolean("scoreboard.enabled", true); }

    public int getTopCount() {
        return plugin.getConfig().getInt("scoreboard.top_count", 3);
    }

    public void setName(UUID uuid, String name)     { playerNames.put(uuid, name); }
    public String getName(UUID uuid)                { return playerNames.getOrDefault(uuid, "???"); }
    public void setLanguage(UUID uuid, String lang) { languages.put(uuid, lang); }
    /**
     * Falls back to the configured server language, and to "de" if that is unset, when the player
     * never chose one.
     */
    public String getLanguage(UUID uuid)            { return languages.getOrDefault(uuid, plugin.getConfig().getString("language", "de")); }
    public void setScoreboardOff(UUID uuid, boolean off) { scoreboardOff.put(uuid, off); }
    public boolean isScoreboardOff(UUID uuid)       { return scoreboardOff.getOrDefault(uuid, false); }
    /**
     * Unknown players read as 0.0 rather than the starting balance; initPlayer is what seeds the
     * starting amount.
     */
    public double getBalance(UUID uuid)             { return balances.getOrDefault(uuid, 0.0); }

    public void setBalance(UUID uuid, double amount) {
        double max = getMaxBalance();
        // A max of zero or less disables the cap, and the result is never negative: with the
        // default max, 1,234,567.891 becomes 1,000,000 and -5 becomes 0.
        double val = Math.max(0, max > 0 ? Math.min(amount, max) : amount);
        // Rounds to two decimals: 12.3456 times 100 is 1234.56, which rounds to 1235 and is stored
        // as 12.35.
        balances.put(uuid, Math.round(val * 100.0) / 100.0);
    }

    public void addBalance(UUID uuid, double amount, String reason) {
        // The log records the requested amount, not the amount actually applied after capping.
        setBalance(uuid, getBalance(uuid) + amount);
        addLog(uuid, reason, amount);
    }

    public boolean removeBalance(UUID uuid, double amount, String reason) {
        double cur = getBalance(uuid);
        // The 0.001 tolerance absorbs floating-point error: with a balance of 5.00, a request for
        // 5.0005 passes the check and setBalance clamps the result to 0.
        if (cur < amount - 0.001) return false;
        setBalance(uuid, cur - amount);
        addLog(uuid, reason, -amount);
        return true;
    }

    public void initPlayer(UUID uuid, String name) {
        playerNames.put(uuid, name);
        // Only a first-seen UUID gets the starting balance and its log entry; the name is
        // refreshed on every call.
        if (!balances.containsKey(uuid)) {
            balances.put(uuid, getStartingBalance());
            addLog(uuid, "Startguthaben", getStartingBalance());
        }
    }

    public void addLog(UUID uuid, String reason, double delta) {
        List<String> list = logs.computeIfAbsent(uuid, k -> new ArrayList<>());
        String sign = delta >= 0 ? "+$" : "-$";
        // New lines go to the front so index 0 is the latest; the sign is chosen here and fmt gets
        // the absolute value, so a delta of -12.5 shows as -$12,50.
        list.add(0, LocalDateTime.now().format(DT) + "  " + sign + fmt(Math.abs(delta)) + "  " + reason);
        // A single insert can exceed the limit by only one, so dropping the last, oldest line
        // keeps the size at LOG_LIMIT.
        if (list.size() > LOG_LIMIT) list.remove(list.size() - 1);
    }

    public List<String> getLog(UUID uuid) {
        // Players without a log get an empty list; the wrapper is read-only but still reflects
        // later additions to an existing log.
        return Collections.unmodifiableList(logs.getOrDefault(uuid, List.of()));
    }

    public List<Map.Entry<UUID, Double>> getTopPlayers(int limit) {
        // Sorts all balances highest first and keeps the first limit entries; a negative limit
        // returns everyone, and the order among equal balances follows HashMap iteration.
        return balances.entrySet().stream()
                .sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
                .limit(limit < 0 ? Long.MAX_VALUE : limit)
                .collect(Collectors.toList());
    }

    /**
     * These return the live maps, so changes made through them alter the manager's state directly.
     */
    public Map<UUID, Double>  getBalances()     { return balances; }
    public Map<UUID, String>  getLanguages()    { return languages; }
    public Map<UUID, Boolean> getScoreboardOff(){ return scoreboardOff; }
    public Map<UUID, String>  getPlayerNames()  { return playerNames; }

    /**
     * Formats with US marks and swaps the grouping and decimal marks, so 1234567.891 becomes
     * "1.234.567,89" in every server locale.
     */
    public static String fmt(double amount) {
        // The '#' placeholder keeps the two swaps from undoing each other: "1,234,567.89" becomes
        // "1#234#567.89", then "1#234#567,89", then "1.234.567,89".
        return String.format(Locale.US, "%,.2f", amount)
                .replace(',', '#').replace('.', ',').replace('#', '.');
    }
}
