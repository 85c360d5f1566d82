package de.dalbevex.listener;

import de.dalbevex.EconomyPlugin;
import de.dalbevex.gui.SellGui;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Routes clicks in the sell GUI to SellGui and keeps items from being moved in or out of it.
 */
public class SellGuiListener implements Listener {

    private final EconomyPlugin plugin;

    public SellGuiListener(EconomyPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player) || !SellGui.isSellGui(player, event.getInventory())) return;
        event.setCancelled(true);
        // Raw slots below the GUI size belong to the GUI, the rest to the player's inventory.
        if (event.getRawSlot() < event.getInventory().getSize())
            SellGui.handleClick(plugin, player, event.getRawSlot(), event.getInventory());
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // Only the tracked GUI itself ends the session, so closing a previous inventory while the
        // GUI opens does not drop it.
        if (event.getPlayer() instanceof Player player && SellGui.isSellGui(player, event.getInventory()))
            SellGui.close(player);
    }
}
