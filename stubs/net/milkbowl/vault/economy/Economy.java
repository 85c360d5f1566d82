// Stand-in for Vault's net.milkbowl.vault.economy.Economy: the interface an economy plug-in
// registers in the ServicesManager and other plug-ins call.
package net.milkbowl.vault.economy;

import java.util.List;

import org.bukkit.OfflinePlayer;

public interface Economy {
    boolean isEnabled();
    String getName();
    boolean hasBankSupport();
    int fractionalDigits();
    String format(double amount);
    String currencyNamePlural();
    String currencyNameSingular();

    boolean hasAccount(OfflinePlayer player);
    boolean hasAccount(OfflinePlayer player, String worldName);
    boolean createPlayerAccount(OfflinePlayer player);
    boolean createPlayerAccount(OfflinePlayer player, String worldName);
    double getBalance(OfflinePlayer player);
    double getBalance(OfflinePlayer player, String world);
    boolean has(OfflinePlayer player, double amount);
    boolean has(OfflinePlayer player, String worldName, double amount);
    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
    EconomyResponse depositPlayer(OfflinePlayer player, String worldName, double amount);
    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
    EconomyResponse withdrawPlayer(OfflinePlayer player, String worldName, double amount);

    EconomyResponse bankBalance(String name);
    EconomyResponse bankHas(String name, double amount);
    EconomyResponse bankDeposit(String name, double amount);
    EconomyResponse bankWithdraw(String name, double amount);
    EconomyResponse createBank(String name, OfflinePlayer player);
    /**
     * Not deprecated here, though Vault deprecates this name-based form, as it does the name-based
     * isBankOwner and isBankMember.
     */
    EconomyResponse createBank(String name, String player);
    EconomyResponse deleteBank(String name);
    EconomyResponse isBankOwner(String name, OfflinePlayer player);
    EconomyResponse isBankOwner(String name, String playerName);
    EconomyResponse isBankMember(String name, OfflinePlayer player);
    EconomyResponse isBankMember(String name, String playerName);
    List<String> getBanks();

    @Deprecated boolean hasAccount(String playerName);
    @Deprecated boolean hasAccount(String playerName, String worldName);
    @Deprecated double getBalance(String playerName);
    @Deprecated double getBalance(String playerName, String world);
    @Deprecated boolean has(String playerName, double amount);
    @Deprecated boolean has(String playerName, String worldName, double amount);
    @Deprecated EconomyResponse withdrawPlayer(String playerName, double amount);
    @Deprecated EconomyResponse withdrawPlayer(String playerName, String worldName, double amount);
    @Deprecated EconomyResponse depositPlayer(String playerName, double amount);
    @Deprecated EconomyResponse depositPlayer(String playerName, String worldName, double amount);
    @Deprecated boolean createPlayerAccount(String playerName);
    @Deprecated boolean createPlayerAccount(String playerName, String worldName);
}
