/*
 * Adapts the plugin's economy manager to Vault's Economy interface so other plugins can read and
 * change balances through Vault. register publishes this object in the server's services manager,
 * and unregister withdraws it. Only the OfflinePlayer methods reach the manager, via eco(), and
 * every world argument is ignored by delegating to the world-less overload. Banks answer
 * NOT_IMPLEMENTED, and the name-based String overloads report no account, a zero balance or
 * NOT_IMPLEMENTED.
 */
package de.dalbevex.hook;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;

import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;

/**
 * Vault's name-based String methods are deprecated, and implementing them here would otherwise
 * raise warnings.
 */
@SuppressWarnings("deprecation")
public class VaultHook implements Economy {

    private final EconomyPlugin plugin;

    public VaultHook(EconomyPlugin plugin) {
        this.plugin = plugin;
    }

    public void register() {
        // With Normal priority, a provider registered at a higher priority wins when other plugins
        // look up Economy.
        plugin.getServer().getServicesManager()
                .register(Economy.class, this, plugin, ServicePriority.Normal);
    }

    public void unregister() {
        plugin.getServer().getServicesManager().unregister(Economy.class, this);
    }

    /**
     * Fetched on every call rather than stored, so each operation uses whatever manager the plugin
     * returns at that moment.
     */
    private EconomyManager eco() { return plugin.getEconomyManager(); }

    // ── Grundlegend ───────────────────────────────────────────────────────────

    @Override public boolean isEnabled()         { return true; }
    @Override public String  getName()           { return "SimpleEconomy"; }
    @Override public boolean hasBankSupport()    { return false; }
    @Override public int     fractionalDigits()  { return 2; }
    /**
     * Prefixes a dollar sign to the manager's fmt output for the amount.
     */
    @Override public String  format(double a)    { return "$" + EconomyManager.fmt(a); }
    @Override public String  currencyNamePlural(){ return "Dollars"; }
    @Override public String  currencyNameSingular(){ return "Dollar"; }

    // ── Spieler-Accounts ──────────────────────────────────────────────────────

    @Override public boolean hasAccount(OfflinePlayer p)             { return true; }
    @Override public boolean hasAccount(OfflinePlayer p, String w)   { return true; }
    @Override public boolean createPlayerAccount(OfflinePlayer p)          { return true; }
    @Override public boolean createPlayerAccount(OfflinePlayer p, String w){ return true; }

    // ── Guthaben ──────────────────────────────────────────────────────────────

    @Override public double  getBalance(OfflinePlayer p)           { return eco().getBalance(p.getUniqueId()); }
    @Override public double  getBalance(OfflinePlayer p, String w) { return getBalance(p); }
    /**
     * Uses >=, so a balance equal to the amount passes: a balance of 10.00 and an amount of 10.00
     * give true.
     */
    @Override public boolean has(OfflinePlayer p, double a)        { return getBalance(p) >= a; }
    @Override public boolean has(OfflinePlayer p, String w, double a) { return has(p, a); }

    // ── Ein- und Auszahlen ────────────────────────────────────────────────────

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer p, double amount) {
        // A deposit always reports success; the response carries the requested amount and the
        // balance read back after addBalance.
        eco().addBalance(p.getUniqueId(), amount, "Vault");
        return ok(amount, p);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer p, String w, double amount) {
        return depositPlayer(p, amount);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer p, double amount) {
        // A false from removeBalance means the withdrawal did not happen; the failure response
        // carries 0 as the amount and the unchanged balance.
        if (!eco().removeBalance(p.getUniqueId(), amount, "Vault"))
            return new EconomyResponse(0, getBalance(p), EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
        return ok(amount, p);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer p, String w, double amount) {
        return withdrawPlayer(p, amount);
    }

    private EconomyResponse ok(double amount, OfflinePlayer p) {
        // Reads the balance again after the change, so callers see the post-transaction value in
        // the response.
        return new EconomyResponse(amount, getBalance(p), EconomyResponse.ResponseType.SUCCESS, "");
    }

    private EconomyResponse notImplemented() {
        // Zero amount and zero balance, since no bank exists to report on.
        return new EconomyResponse(0, 0, EconomyResponse.ResponseType.NOT_IMPLEMENTED, "");
    }

    // ── Banken (nicht implementiert) ──────────────────────────────────────────

    @Override public EconomyResponse bankBalance(String n)         { return notImplemented(); }
    @Override public EconomyResponse bankHas(String n, double a)  { return notImplemented(); }
    @Override public EconomyResponse bankDeposit(String n, double a)  { return notImplemented(); }
    @Override public EconomyResponse bankWithdraw(String n, double a) { return notImplemented(); }
    @Override public EconomyResponse createBank(String n, OfflinePlayer p) { return notImplemented(); }
    @Override public EconomyResponse createBank(String n, String p)        { return notImplemented(); }
    @Override public EconomyResponse deleteBank(String n)          { return notImplemented(); }
    @Override public EconomyResponse isBankOwner(String n, OfflinePlayer p) { return notImplemented(); }
    @Override public EconomyResponse isBankOwner(String n, String p)        { return notImplemented(); }
    @Override public EconomyResponse isBankMember(String n, OfflinePlayer p) { return notImplemented(); }
    @Override public EconomyResponse isBankMember(String n, String p)        { return notImplemented(); }
    /**
     * No banks exist, so an empty immutable list is returned.
     */
    @Override public List<String> getBanks()                       { return List.of(); }

    // ── Ältere String-API (Legacy) ────────────────────────────────────────────

    @Override public boolean hasAccount(String p)           { return false; }
    @Override public boolean hasAccount(String p, String w) { return false; }
    @Override public double  getBalance(String p)           { return 0; }
    @Override public double  getBalance(String p, String w) { return 0; }
    @Override public boolean has(String p, double a)        { return false; }
    @Override public boolean has(String p, String w, double a) { return false; }
    @Override public EconomyResponse withdrawPlayer(String p, double a) { return notImplemented(); }
    @Override public EconomyResponse withdrawPlayer(String p, String w, double a) { return notImplemented(); }
    @Override public EconomyResponse depositPlayer(String p, double a) { return notImplemented(); }
    @Override public EconomyResponse depositPlayer(String p, String w, double a) { return notImplemented(); }
    @Override public boolean createPlayerAccount(String p)          { return false; }
    @Override public boolean createPlayerAccount(String p, String w){ return false; }
}
