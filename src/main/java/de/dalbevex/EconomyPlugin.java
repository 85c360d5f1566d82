/*
 * Starts and stops the economy plugin: onEnable builds the shared services in dependency order,
 * connects to Vault and PlaceholderAPI only when those plugins are installed, registers the event
 * listeners and command executors, and schedules two repeating tasks. The components receive this
 * instance and reach one another through its getters, so the order of construction matters.
 * onDisable saves balances and wood-tracker data, and reload re-reads config, language texts and
 * reward tables without touching player data.
 */
package de.dalbevex;

import de.dalbevex.command.BalTopCommand;
import de.dalbevex.command.BalanceCommand;
import de.dalbevex.command.EcoAdminCommand;
import de.dalbevex.command.PayCommand;
import de.dalbevex.command.SellCommand;
import de.dalbevex.command.SettingsCommand;
import de.dalbevex.gui.AdminGuiManager;
import de.dalbevex.hook.PlaceholderHook;
import de.dalbevex.hook.VaultHook;
import de.dalbevex.listener.BlockBreakListener;
import de.dalbevex.listener.ChatInputListener;
import de.dalbevex.listener.FishingListener;
import de.dalbevex.listener.HarvestListener;
import de.dalbevex.listener.KillListener;
import de.dalbevex.listener.PlayerListener;
import de.dalbevex.listener.SellGuiListener;
import de.dalbevex.listener.SettingsGuiListener;
import de.dalbevex.listener.WoodListener;
import de.dalbevex.storage.Database;
import de.dalbevex.util.Lang;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class EconomyPlugin extends JavaPlugin {

    private static EconomyPlugin instance;
    private Database         database;
    private EconomyManager     economyManager;
    private ScoreboardManager  scoreboardManager;
    private WoodTracker        woodTracker;
    private Lang               lang;
    private VaultHook          vaultHook;
    private AdminGuiManager    guiManager;

    @Override
    public void onEnable() {
        // Set first, so getInstance returns null before enabling and this plugin once it starts.
        instance = this;
        // Writes the bundled config.yml only when none exists yet, so the config reads below
        // always have a file to use.
        saveDefaultConfig();

        lang            = new Lang(this);
        database        = new Database(this);
        // Initialised before EconomyManager is built, because that constructor loads all player
        // data from the database.
        database.init();
        economyManager  = new EconomyManager(this);
        scoreboardManager = new ScoreboardManager(this);
        woodTracker     = new WoodTracker(this);

        // Vault
        if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
            vaultHook = new VaultHook(this);
            // Created only when Vault is present; vaultHook stays null otherwise, which onDisable
            // checks before unregistering.
            vaultHook.register();
            getLogger().info("Vault-Hook aktiviert!");
        }

        // PlaceholderAPI
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderHook(this).register();
            getLogger().info("PlaceholderAPI-Hook aktiviert!");
        }

        // Listener
        Bukkit.getPluginManager().registerEvents(new BlockBreakListener(this), this);
        Bukkit.getPluginManager().registerEvents(new HarvestListener(this), this);
        Bukkit.getPluginManager().registerEvents(new KillListener(this), this);
        Bukkit.getPluginManager().registerEvents(new WoodListener(this), this);
        Bukkit.getPluginManager().registerEvents(new FishingListener(this), this);
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        // GUI Listener
        guiManager = new AdminGuiManager(this);
        Bukkit.getPluginManager().registerEvents(guiManager, this);
        Bukkit.getPluginManager().registerEvents(new SellGuiListener(this), this);
        Bukkit.getPluginManager().registerEvents(new SettingsGuiListener(this), this);
        Bukkit.getPluginManager().registerEvents(new ChatInputListener(this), this);

        // Commands
        getCommand("pay").setExecutor(new PayCommand(this));
        getCommand("balance").setExecutor(new BalanceCommand(this));
        getCommand("baltop").setExecutor(new BalTopCommand(this));
        getCommand("sell").setExecutor(new SellCommand(this));
        getCommand("settings").setExecutor(new SettingsCommand(this));
        getCommand("eco").setExecutor(new EcoAdminCommand(this));

        // Scoreboard-Update alle 2 Sekunden
        Bukkit.getScheduler().runTaskTimer(this, () -> scoreboardManager.updateAll(), 40L, 40L);
        // Autosave alle 5 Minuten
        Bukkit.getScheduler().runTaskTimer(this, () -> database.saveAll(economyManager), 6000L, 6000L);

        getLogger().info("SimpleEconomy v4.0 aktiviert!");
    }

    @Override
    public void onDisable() {
        // The null checks cover an enable that failed before these fields were assigned; the final
        // save keeps changes made since the last autosave.
        if (database != null)     database.saveAll(economyManager);
        if (woodTracker != null)  woodTracker.save();
        if (vaultHook != null)    vaultHook.unregister();
        getLogger().info("SimpleEconomy deaktiviert!");
    }

    public void reload() {
        // Config is re-read first so Lang and the reward tables pick up the new values;
        // EconomyManager's limit getters read config on each call and need no step here. Balances,
        // names and logs in memory stay unchanged.
        reloadConfig();
        lang.reload();
        economyManager.reloadRewards();
        getLogger().info("SimpleEconomy neu geladen!");
    }

    public static EconomyPlugin getInstance()      { return instance; }
    public Database getDatabase()                    { return database; }
    public EconomyManager     getEconomyManager()      { return economyManager; }
    public ScoreboardManager  getBoardManager()        { return scoreboardManager; }
    public WoodTracker        getWoodTracker()         { return woodTracker; }
    public Lang               getLang()                { return lang; }
    public AdminGuiManager    getGuiManager()          { return guiManager; }
}
