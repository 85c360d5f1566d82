/*
 * Builds and drives a 27-slot chest menu where a player picks a language (de or en), switches the
 * scoreboard on or off, or closes the menu. open creates the inventory, fills it through populate
 * and records it under the player's UUID in a static map. isSettingsGui compares an inventory with
 * that record, and handleClick applies a clicked slot and repaints the same inventory through
 * populate. close drops the record. Settings are read from and written to the economy manager, so
 * each repaint shows the stored state.
 */
package de.dalbevex.gui;

import de.dalbevex.EconomyPlugin;
import de.dalbevex.util.Lang;

import java.util.HashMap;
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

public class SettingsGui {

    /**
     * Shared by all players with one inventory per UUID; an entry stays until close is called, and
     * a new open replaces it.
     */
    private static final Map<UUID, Inventory> openGuis = new HashMap<>();

    public static void open(EconomyPlugin plugin, Player player) {
        String title = plugin.getLang().get(player, "settings.title");
        Inventory inv = Bukkit.createInventory(null, 27,
                LegacyComponentSerializer.legacyAmpersand().deserialize(title));
        populate(plugin, player, inv);
        openGuis.put(player.getUniqueId(), inv);
        player.openInventory(inv);
    }

    private static void populate(EconomyPlugin plugin, Player player, Inventory inv) {
        inv.clear();

        ItemStack glass = make(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Every slot gets a gray pane with a blank name, and the four buttons below then overwrite
        // slots 10, 12, 14 and 16.
        for (int i = 0; i < 27; i++) {
            inv.setItem(i, glass);
        }

        // Aktuelle Einstellungen laden
        String curLang  = plugin.getEconomyManager().getLanguage(player.getUniqueId());
        boolean sbOff   = plugin.getEconomyManager().isScoreboardOff(player.getUniqueId());

        // Sprache: DE (Slot 10)
        ItemStack deLang = new ItemStack(curLang.equals("de") ? Material.LIME_WOOL : Material.WHITE_WOOL);
        ItemMeta dm = deLang.getItemMeta();
        dm.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(
                (curLang.equals("de") ? "&a" : "&7") + plugin.getLang().get("de", "settings.lang_de")));
        dm.lore(List.of(LegacyComponentSerializer.legacyAmpersand().deserialize(
                curLang.equals("de") ? "&aAktuell ausgewaehlt" : "&7Klicken zum Auswaehlen")));
        deLang.setItemMeta(dm);
        inv.setItem(10, deLang);

        // Sprache: EN (Slot 12)
        ItemStack enLang = new ItemStack(curLang.equals("en") ? Material.LIME_WOOL : Material.WHITE_WOOL);
        ItemMeta em = enLang.getItemMeta();
        em.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(
                (curLang.equals("en") ? "&a" : "&7") + plugin.getLang().get("en", "settings.lang_en")));
        em.lore(List.of(LegacyComponentSerializer.legacyAmpersand().deserialize(
                curLang.equals("en") ? "&aCurrently selected" : "&7Click to select")));
        enLang.setItemMeta(em);
        inv.setItem(12, enLang);

        // Scoreboard an/aus (Slot 14)
        ItemStack sb = new ItemStack(sbOff ? Material.RED_STAINED_GLASS_PANE : Material.GREEN_STAINED_GLASS_PANE);
        ItemMeta sm = sb.getItemMeta();
        String sbKey = sbOff ? "settings.scoreboard_off" : "settings.scoreboard_on";
        sm.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(
                plugin.getLang().get(player, sbKey)));
        sb.setItemMeta(sm);
        inv.setItem(14, sb);

        // Schließen (Slot 16)
        ItemStack close = new ItemStack(Material.BARRIER);
        ItemMeta cm = close.getItemMeta();
        cm.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(
                plugin.getLang().get(player, "gui.close")));
        close.setItemMeta(cm);
        inv.setItem(16, close);
    }

    public static void handleClick(EconomyPlugin plugin, Player player, int slot, Inventory inv) {
        // Only the four button slots act; clicks on filler panes or any other slot fall through
        // the switch and do nothing.
        switch (slot) {
            case 10 -> { // DE
                plugin.getEconomyManager().setLanguage(player.getUniqueId(), "de");
                player.sendMessage(Lang.color(plugin.getLang().get(player, "settings.saved")));
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                // Repainting the open inventory in place swaps the wool colours without reopening
                // the menu.
                populate(plugin, player, inv);
            }
            case 12 -> { // EN
                plugin.getEconomyManager().setLanguage(player.getUniqueId(), "en");
                player.sendMessage(Lang.color(plugin.getLang().get(player, "settings.saved")));
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                populate(plugin, player, inv);
            }
            case 14 -> { // Scoreboard toggle
                // cur is true while the scoreboard is off, so if it was shown the flag becomes
                // true and the board is removed, and if it was off the flag becomes false and the
                // board is drawn again.
                boolean cur = plugin.getEconomyManager().isScoreboardOff(player.getUniqueId());
                plugin.getEconomyManager().setScoreboardOff(player.getUniqueId(), !cur);
                if (!cur) {
                    plugin.getBoardManager().removeScoreboard(player);
                } else {
                    plugin.getBoardManager().updateScoreboard(player);
                }
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                populate(plugin, player, inv);
            }
            case 16 -> player.closeInventory();
        }
    }

    public static boolean isSettingsGui(Player player, Inventory inv) {
        // With no recorded inventory get returns null and equals yields false, so only the
        // instance created by open matches.
        return inv.equals(openGuis.get(player.getUniqueId()));
    }

    public static void close(Player player) {
        openGuis.remove(player.getUniqueId());
    }

    /**
     * Builds a plain item whose name is parsed with ampersand colour codes; used for the filler
     * panes with a single-space name.
     */
    private static ItemStack make(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta m = item.getItemMeta();
        m.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(name));
        item.setItemMeta(m);
        return item;
    }
}
