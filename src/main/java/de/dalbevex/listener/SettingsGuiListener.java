package de.dalbevex.listener;

import de.dalbevex.EconomyPlugin;
import de.dalbevex.gui.SettingsGui;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Routes clicks in the settings GUI to SettingsGui and keeps items from being moved in or out of it.
 */
public class SettingsGuiListener implements Listener {

    private final EconomyPlugin plugin;

    public SettingsGuiListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player) || !SettingsGui.isSettingsGui(player, event.getInventory())) return;
        event.setCancelled(true);
        // Nur Klicks in der GUI selbst auswerten
        if (event.getRawSlot() < event.getInventory().getSize())
            SettingsGui.handleClick(plugin, player, event.getRawSlot(), event.getInventory());
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // Nur die eigene GUI beenden (siehe SellGuiListener)
        if (event.getPlayer() instanceof Player player && SettingsGui.isSettingsGui(player, event.getInventory()))
            SettingsGui.close(player);
    }
}
