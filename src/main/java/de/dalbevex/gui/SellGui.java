/*
 * Shows a chest menu listing the sellable material types in a player's inventory with prices and
 * totals, and performs the sales clicked there. open builds a fresh inventory, fills it through
 * populate and records it per player in a static map; isSellGui lets a click listener recognise
 * that inventory, and close drops the record. handleClick sells one material, or every priced
 * stack through sellAll, pays the player through the economy manager and refreshes the scoreboard.
 * Prices come from getSellPrice, where null means a material cannot be sold.
 */
package de.dalbevex.gui;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;
import de.dalbevex.command.SellCommand;
import de.dalbevex.util.Lang;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sell-GUI: zeigt alle verkaufbaren Items im Inventar als Aufstellung,
 * ermoeglicht Einzelverkauf pro Typ und Verkauf aller.
 *
 * Layout (54 Slots):
 *   Zeile 0-4 (Slots 0-44): Items im Inventar die verkaufbar sind
 *   Zeile 5 (Slots 45-53):
 *     45: Schliessen
 *     49: Gesamtwert
 *     53: Alles verkaufen
 */
public class SellGui {

    /**
     * Keyed by player UUID; isSellGui compares a clicked inventory against this entry with equals.
     */
    private static final Map<UUID, Inventory> openGuis = new HashMap<>();

    public static void open(EconomyPlugin plugin, Player player) {
        String title = plugin.getLang().get(player, "gui.sell_title");
        Inventory inv = Bukkit.createInventory(null, 54, LegacyComponentSerializer.legacyAmpersand().deserialize(title));
        populate(plugin, player, inv);
        openGuis.put(player.getUniqueId(), inv);
        player.openInventory(inv);
    }

    private static void populate(EconomyPlugin plugin, Player player, Inventory inv) {
        inv.clear();
        EconomyManager eco = plugin.getEconomyManager();

        // Alle verkaufbaren Items im Inventar zaehlen
        Map<Material, Integer> counts = new LinkedHashMap<>();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item == null || item.getType() == Material.AIR) continue;
            if (eco.getSellPrice(item.getType()) != null)
                counts.merge(item.getType(), item.getAmount(), Integer::sum);
        }

        int slot = 0;
        double total = 0;
        for (Map.Entry<Material, Integer> entry : counts.entrySet()) {
            // Only the first 45 types get a slot; the loop stops before adding, so later types are
            // neither shown nor counted in total.
            if (slot >= 45) break;
            Material mat    = entry.getKey();
            int amount      = entry.getValue();
            double price    = eco.getSellPrice(mat);
            // For example 74 items at price 0.5 give 37.0 for this entry.
            double value    = price * amount;
            total          += value;

            // The display stack carries the whole summed count as its amount.
            ItemStack display = new ItemStack(mat, amount);
            ItemMeta meta   = display.getItemMeta();
            meta.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize("&f" + SellCommand.prettyName(mat) + " &7x" + amount));
            meta.lore(List.of(
                    LegacyComponentSerializer.legacyAmpersand().deserialize(plugin.getLang().get(player, "gui.sell_info", EconomyManager.fmt(price))),
                    LegacyComponentSerializer.legacyAmpersand().deserialize("&7Gesamt: &a$" + EconomyManager.fmt(value)),
                    LegacyComponentSerializer.legacyAmpersand().deserialize(plugin.getLang().get(player, "gui.sell_click"))
            ));
            display.setItemMeta(meta);
            inv.setItem(slot++, display);
        }

        // Untere Reihe: Kontrollleiste
        ItemStack glass = makeGlass(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Slots 45-53 are filled with grey panes first; 45, 49 and 53 are then overwritten with
        // the buttons.
        for (int i = 45; i < 54; i++) inv.setItem(i, glass);

        // Gesamtwert in der Mitte
        ItemStack totalItem = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta tm = totalItem.getItemMeta();
        tm.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(
                plugin.getLang().get(player, "gui.sell_total", EconomyManager.fmt(total))));
        totalItem.setItemMeta(tm);
        inv.setItem(49, totalItem);

        // Alles verkaufen Button (rechts)
        ItemStack sellAll = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        ItemMeta sm = sellAll.getItemMeta();
        sm.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(plugin.getLang().get(player, "gui.sell_all_btn")));
        sellAll.setItemMeta(sm);
        inv.setItem(53, sellAll);

        // Schliessen Button (links)
        ItemStack close = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta cm = close.getItemMeta();
        cm.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(plugin.getLang().get(player, "gui.close")));
        close.setItemMeta(cm);
        inv.setItem(45, close);
    }

    /** Klick-Handler im InventoryClickEvent-Listener. */
    public static void handleClick(EconomyPlugin plugin, Player player, int slot, Inventory inv) {
        // slot is taken as an index into the menu inventory inv; slots 46-52 and empty listing
        // slots fall through without effect.
        if (slot == 45) { player.closeInventory(); return; }
        EconomyManager eco = plugin.getEconomyManager();
        // The material to sell comes from the menu item, and the player's own inventory is then
        // searched for it.
        ItemStack clicked = inv.getItem(slot);

        // Alles verkaufen
        if (slot == 53) {
            sellAll(plugin, player, "Sammelverkauf (GUI)");
            // Closes even when nothing was sold; sellAll sends its message only after a sale.
            player.closeInventory();
            return;
        }

        // Einzelnen Typ verkaufen
        if (slot < 45 && clicked != null && clicked.getType() != Material.AIR) {
            Material mat   = clicked.getType();
            Double price   = eco.getSellPrice(mat);
            if (price == null) return;
            int soldCount  = 0;
            // Removes every stack of that material across all player inventory slots and counts
            // them; for example 74 items at price 0.5 pay 37.0.
            for (int i = 0; i < player.getInventory().getSize(); i++) {
                ItemStack item = player.getInventory().getItem(i);
                if (item != null && item.getType() == mat) {
                    soldCount += item.getAmount();
                    player.getInventory().setItem(i, null);
                }
            }
            double total = price * soldCount;
            eco.addBalance(player.getUniqueId(), total, "Verkauf: " + SellCommand.prettyName(mat));
            player.sendMessage(Lang.color(plugin.getLang().get(player, "sell.sold_hand", SellCommand.prettyName(mat), EconomyManager.fmt(total))));
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1.2f);
            plugin.getBoardManager().updateScoreboard(player);
            // Rebuilt in place from the changed player inventory, so the sold type disappears and
            // the total drops.
            populate(plugin, player, inv); // GUI neu befuellen
        }
    }

    /**
     * Sells every priced stack in the player's inventory and books the total under reason.
     * Returns whether anything was sold.
     */
    public static boolean sellAll(EconomyPlugin plugin, Player player, String reason) {
        EconomyManager eco = plugin.getEconomyManager();
        double total = 0;
        int count    = 0;
        // Each priced stack is removed as it is counted; stacks without a price stay.
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item == null || item.getType() == Material.AIR) continue;
            Double price = eco.getSellPrice(item.getType());
            if (price != null) {
                total += price * item.getAmount();
                count += item.getAmount();
                player.getInventory().setItem(i, null);
            }
        }
        // Money, message, sound and scoreboard update happen only if something was sold.
        if (count > 0) {
            eco.addBalance(player.getUniqueId(), total, reason);
            player.sendMessage(Lang.color(plugin.getLang().get(player, "sell.sold_all", count, EconomyManager.fmt(total))));
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.2f);
            plugin.getBoardManager().updateScoreboard(player);
        }
        // Lets callers tell an empty sale apart, since no money, message or sound follows in that
        // case.
        return count > 0;
    }

    public static boolean isSellGui(Player p, Inventory inv) {
        return inv.equals(openGuis.get(p.getUniqueId()));
    }
    /**
     * Forgets the menu for this player; afterwards isSellGui returns false for the old inventory.
     */
    public static void close(Player p) { openGuis.remove(p.getUniqueId()); }

    /**
     * Builds the named filler pane for the bottom bar.
     */
    private static ItemStack makeGlass(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta m = item.getItemMeta();
        m.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(name));
        item.setItemMeta(m);
        return item;
    }
}
