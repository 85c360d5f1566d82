/*
 * Builds a paged chest menu that lets an admin change player balances by clicking, and handles
 * clicks and closes on that menu. open fetches the ranked balance list, clamps the page, records
 * the new inventory and page per admin in two static maps, and fills the menu through buildGui.
 * onClick accepts only the inventory recorded for that admin and sends navigation slots back into
 * open. For other slots it reads the target player's UUID from the clicked button's lore and
 * passes the column offset to handleAction. Most actions reopen the menu one tick later at the
 * stored page, and onClose drops both map entries.
 */
package de.dalbevex.gui;

import de.dalbevex.EconomyManager;
import de.dalbevex.EconomyPlugin;
import de.dalbevex.util.ChatInput;
import de.dalbevex.util.Lang;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Admin-GUI fuer Geldverwaltung ohne Befehle.
 *
 * Slotbelegung pro Spieler (Basis-Index 0-3, je 4 Zeilen):
 *   Basis+0 : Spieler-Kopf (Info)
 *   Basis+1 : +100 geben
 *   Basis+2 : -100 nehmen
 *   Basis+3 : Beliebig viel geben (Chat-Eingabe)
 *   Basis+4 : Zuruecksetzen
 *   Basis+5 : Log anzeigen
 */
public class AdminGuiManager implements Listener {

    /**
     * Used for the economy, language lookups, scoreboard updates and scheduling; the static open
     * and buildGui receive the plugin as a parameter instead.
     */
    private final EconomyPlugin plugin;
    /**
     * Keyed by admin UUID; holds the one inventory object that onClick and onClose accept as this
     * menu, compared with equals.
     */
    private static final Map<UUID, Inventory> openGuis   = new HashMap<>();
    /**
     * Zero-based page last shown to each admin, read back when navigating or refreshing and
     * removed together with the inventory entry on close.
     */
    private static final Map<UUID, Integer>   openPages  = new HashMap<>();

    public AdminGuiManager(EconomyPlugin p) { this.plugin = p; }

    // -------------------------------------------------------------------------
    // Oeffnen
    // -------------------------------------------------------------------------

    public static void open(EconomyPlugin plugin, Player admin, int page) {
        EconomyManager eco = plugin.getEconomyManager();
        // Players are shown in the order of this list and numbered from 1 in the head names.
        List<Map.Entry<UUID, Double>> all = eco.getTopPlayers(-1);
        // Four players per page, with at least one page even for an empty list; for example 9
        // players give ceil(2.25) = 3 pages.
        int totalPages = Math.max(1, (int) Math.ceil(all.size() / 4.0));
        // Clamps to 0..totalPages-1, so a request for page -1 opens page 0 and a request past the
        // end opens the last page; with 3 pages, 5 becomes 2.
        page = Math.max(0, Math.min(page, totalPages - 1));
        openPages.put(admin.getUniqueId(), page);

        String titleRaw = plugin.getLang().get(admin, "gui.admin_title");
        Inventory inv = Bukkit.createInventory(null, 54,
                LegacyComponentSerializer.legacyAmpersand().deserialize(titleRaw));
        // Stored before openInventory: opening replaces the admin's current view, and the close
        // event for the old menu then no longer matches this entry, so onClose keeps the maps
        // intact.
        openGuis.put(admin.getUniqueId(), inv);

        buildGui(plugin, admin, inv, all, page, totalPages);
        admin.openInventory(inv);
    }

    private static void buildGui(EconomyPlugin plugin, Player admin,
                                  Inventory inv,
                                  List<Map.Entry<UUID, Double>> all,
                                  int page, int totalPages) {
        inv.clear();

        ItemStack gold = makeItem(Material.YELLOW_STAINED_GLASS_PANE, " ");
        ItemStack gray = makeItem(Material.GRAY_STAINED_GLASS_PANE,   " ");
        // Rand
        for (int i = 0;  i <  9; i++) inv.setItem(i, gold);
        for (int i = 45; i < 54; i++) inv.setItem(i, gold);
        // Rows 1-4 get grey panes in columns 0 and 8, framing the content area between the yellow
        // top and bottom rows.
        for (int row = 1; row <= 4; row++) {
            inv.setItem(row * 9,     gray);
            inv.setItem(row * 9 + 8, gray);
        }

        // 4 Spieler pro Seite, in Spalten 1-6 (slots 10-15, 19-24, 28-33, 37-42)
        int[] slots = {10, 19, 28, 37};
        // Page index 2 starts at entry 8, so its rows show entries 8 to 11, or fewer on the last
        // page.
        int startIdx = page * 4;

        for (int i = 0; i < 4; i++) {
            int idx = startIdx + i;
            if (idx >= all.size()) break;
            UUID uid     = all.get(idx).getKey();
            double bal   = all.get(idx).getValue();
            OfflinePlayer op = Bukkit.getOfflinePlayer(uid);
            // Shown as "???" when the server has no stored name for the UUID.
            String name  = op.getName() != null ? op.getName() : "???";

            // Spieler-Kopf
            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta sm = (SkullMeta) skull.getItemMeta();
            sm.setOwningPlayer(op);
            sm.displayName(LegacyComponentSerializer.legacyAmpersand()
                    .deserialize("&e#" + (idx + 1) + " &f" + name));
            // The first lore line is the balance text, not a UUID, so uuidFromLore returns null
            // for a head and clicks on it do nothing.
            sm.lore(List.of(
                LegacyComponentSerializer.legacyAmpersand().deserialize("&7Guthaben: &a$" + EconomyManager.fmt(bal)),
                LegacyComponentSerializer.legacyAmpersand().deserialize(""),
                LegacyComponentSerializer.legacyAmpersand().deserialize("&8" + uid.toString().substring(0, 8) + "...")
            ));
            skull.setItemMeta(sm);
            inv.setItem(slots[i], skull);

            // Aktionen in den 5 Spalten rechts daneben
            inv.setItem(slots[i] + 1, actionItem(Material.LIME_DYE,      plugin.getLang().get(admin, "gui.admin_give"),   uid));
            inv.setItem(slots[i] + 2, actionItem(Material.RED_DYE,       plugin.getLang().get(admin, "gui.admin_take"),   uid));
            inv.setItem(slots[i] + 3, actionItem(Material.GOLD_NUGGET,   plugin.getLang().get(admin, "gui.admin_custom"), uid));
            inv.setItem(slots[i] + 4, actionItem(Material.BARRIER,       plugin.getLang().get(admin, "gui.admin_reset"),  uid));
            inv.setItem(slots[i] + 5, actionItem(Material.BOOK,          plugin.getLang().get(admin, "gui.admin_log"),    uid));
        }

        // Navigation
        // Zurueck
        if (page > 0) {
            // The label uses the one-based number of the previous page: on index 2 (shown as page
            // 3) it reads page 2. Slot 53 likewise shows page + 2.
            inv.setItem(45, makeItem(Material.ARROW, "&7← Zurueck (Seite " + page + ")"));
        }
        // Seitenanzeige
        inv.setItem(49, makeItem(Material.PAPER,
                plugin.getLang().get(admin, "gui.admin_page", page + 1, totalPages) +
                " &7(" + all.size() + " Spieler)"));
        // Weiter
        if (page < totalPages - 1) {
            inv.setItem(53, makeItem(Material.ARROW, "&7Weiter → (Seite " + (page + 2) + ")"));
        }
        // Schliessen
        inv.setItem(47, makeItem(Material.OAK_DOOR, plugin.getLang().get(admin, "gui.close")));
    }

    // -------------------------------------------------------------------------
    // Klick-Verarbeitung
    // -------------------------------------------------------------------------

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player admin)) return;
        Inventory inv = event.getInventory();
        // Any other inventory, including other plugins' menus, is left untouched; only the exact
        // inventory recorded in open for this admin is handled.
        if (!inv.equals(openGuis.get(admin.getUniqueId()))) return;
        // Cancelled before any other check so nothing can be moved into or out of the menu, even
        // on empty or unknown slots.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;

        int slot = event.getSlot();

        // Navigation
        if (slot == 45) {
            // open clamps the result, so going below page 0 or past the last page just reopens the
            // nearest valid page.
            open(plugin, admin, openPages.getOrDefault(admin.getUniqueId(), 0) - 1);
            return;
        }
        if (slot == 53) {
            open(plugin, admin, openPages.getOrDefault(admin.getUniqueId(), 0) + 1);
            return;
        }
        if (slot == 47) { admin.closeInventory(); return; }

        // UUID aus Lore auslesen (erster Lore-Eintrag des geklickten Items)
        UUID target = uuidFromLore(clicked);
        if (target == null) return;

        // Aktions-Button (baseIndex 1-5)
        int[] bases = {10, 19, 28, 37};
        // Matches the clicked slot against base+1..base+5 of the four player rows; an item with a
        // UUID in any other slot falls through without action.
        for (int base : bases) {
            for (int off = 1; off <= 5; off++) {
                if (slot == base + off) {
                    handleAction(admin, target, off);
                    return;
                }
            }
        }
    }

    /**
     * off is the column offset from the head slot, 1 to 5; any other value changes nothing but
     * still refreshes an online target's scoreboard.
     */
    private void handleAction(Player admin, UUID target, int off) {
        EconomyManager eco = plugin.getEconomyManager();
        OfflinePlayer op   = Bukkit.getOfflinePlayer(target);
        String name        = op.getName() != null ? op.getName() : "???";

        switch (off) {
            case 1 -> { // +100 geben
                eco.addBalance(target, 100.00, "Admin-GUI-Give");
                admin.sendMessage(Lang.color(plugin.getLang().get(admin, "eco.give", "100,00", name)));
                if (op.isOnline() && op.getPlayer() != null)
                    op.getPlayer().sendMessage(Lang.color(plugin.getLang().get(op.getPlayer(), "eco.notify_give", "100,00")));
                admin.playSound(admin.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                refreshGui(admin, op);
            }
            case 2 -> { // -100 nehmen
                // removeBalance reports failure with false, in which case no money moves and the
                // admin gets the not-enough-money message; the menu is refreshed either way.
                if (!eco.removeBalance(target, 100.00, "Admin-GUI-Take")) {
                    admin.sendMessage(Lang.color("&c" + name + " hat nicht genug Geld!"));
                } else {
                    admin.sendMessage(Lang.color(plugin.getLang().get(admin, "eco.take", "100,00", name)));
                    if (op.isOnline() && op.getPlayer() != null)
                        op.getPlayer().sendMessage(Lang.color(plugin.getLang().get(op.getPlayer(), "eco.notify_take", "100,00")));
                }
                admin.playSound(admin.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                refreshGui(admin, op);
            }
            case 3 -> { // Beliebig viel - Chat-Eingabe
                // The inventory is closed so the admin can type in chat. This also fires onClose
                // and clears the tracked state, so the page is kept here for reopening.
                int page = openPages.getOrDefault(admin.getUniqueId(), 0);
                admin.closeInventory();
                admin.sendMessage(Lang.color(plugin.getLang().get(admin, "gui.admin_await")));
                ChatInput.await(admin.getUniqueId(), input -> {
                    if (input.equalsIgnoreCase("cancel")) {
                        admin.sendMessage(Lang.color("&cAbgebrochen."));
                    } else {
                        try {
                            // Accepts a comma as decimal separator, so "12,5" becomes 12.5; a
                            // negative value is sent to the same invalid-amount message by
                            // throwing.
                            double amount = Double.parseDouble(input.replace(',', '.'));
                            if (amount < 0) throw new NumberFormatException();
                            // Uses the target, player and name captured when the button was
                            // clicked, not values looked up again when the chat input arrives.
                            eco.addBalance(target, amount, "Admin-GUI-Custom");
                            admin.sendMessage(Lang.color(plugin.getLang().get(admin, "eco.give", EconomyManager.fmt(amount), name)));
                            if (op.isOnline() && op.getPlayer() != null) {
                                op.getPlayer().sendMessage(Lang.color(plugin.getLang().get(op.getPlayer(), "eco.notify_give", EconomyManager.fmt(amount))));
                                plugin.getBoardManager().updateScoreboard(op.getPlayer());
                            }
                        } catch (NumberFormatException e) {
                            admin.sendMessage(Lang.color(plugin.getLang().get(admin, "eco.invalid_amount")));
                        }
                    }
                    // GUI wieder oeffnen
                    Bukkit.getScheduler().runTask(plugin, () ->
                            open(plugin, admin, page));
                });
            }
            case 4 -> { // Zuruecksetzen
                // Sets the balance to zero directly, then writes a log entry with amount 0 under
                // the reset reason.
                eco.setBalance(target, 0.00);
                eco.addLog(target, "Admin-GUI-Reset", 0.00);
                admin.sendMessage(Lang.color(plugin.getLang().get(admin, "eco.reset", name)));
                admin.playSound(admin.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 0.8f);
                refreshGui(admin, op);
            }
            case 5 -> { // Log anzeigen (in Chat)
                List<String> log = eco.getLog(target);
                admin.sendMessage(Lang.color(plugin.getLang().get(admin, "eco.log_header", name)));
                if (log.isEmpty()) {
                    admin.sendMessage(Lang.color(plugin.getLang().get(admin, "eco.log_empty")));
                } else {
                    // Log lines are sent as plain components with a grey section-sign prefix
                    // rather than through Lang.color.
                    log.forEach(e -> admin.sendMessage(
                            Component.text("§7" + e)));
                }
            }
        }
        // Runs after every case, so an online target's scoreboard shows the change; for the custom
        // amount this happens before the chat input arrives, and the callback updates it again.
        if (op.isOnline() && op.getPlayer() != null) plugin.getBoardManager().updateScoreboard(op.getPlayer());
    }

    private void refreshGui(Player admin, OfflinePlayer target) {
        // Deferred by one tick so the menu is rebuilt after the current click event finishes; the
        // page is read when the task runs, not when it is scheduled.
        Bukkit.getScheduler().runTaskLater(plugin, () ->
                open(plugin, admin, openPages.getOrDefault(admin.getUniqueId(), 0)), 1L);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player p)) return;
        Inventory inv = event.getInventory();
        // Only the menu currently recorded for this player clears the state; closing an older menu
        // that open has already replaced leaves the maps alone.
        if (inv.equals(openGuis.get(p.getUniqueId()))) {
            openGuis.remove(p.getUniqueId());
            openPages.remove(p.getUniqueId());
        }
    }

    // -------------------------------------------------------------------------
    // Hilfsmethoden
    // -------------------------------------------------------------------------

    private static ItemStack makeItem(Material mat, String name) {
        // Builds a named item with no lore, which is why uuidFromLore rejects these items.
        ItemStack item = new ItemStack(mat);
        ItemMeta m = item.getItemMeta();
        m.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(name));
        item.setItemMeta(m);
        return item;
    }

    private static ItemStack actionItem(Material mat, String name, UUID uuid) {
        ItemStack item = new ItemStack(mat);
        ItemMeta m = item.getItemMeta();
        m.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(name));
        // UUID als erster Lore-Eintrag fuer spaetere Auslesung
        m.lore(List.of(
            LegacyComponentSerializer.legacyAmpersand().deserialize("&8" + uuid.toString())
        ));
        item.setItemMeta(m);
        return item;
    }

    /**
     * Returns null when the item has no meta, no lore, or a first lore line that is not a UUID.
     * For example "&8" + uuid becomes grey text, serializes back as a section sign, "8" and the
     * uuid, and removing each section sign with its following character leaves the bare UUID.
     */
    private static UUID uuidFromLore(ItemStack item) {
        if (!item.hasItemMeta()) return null;
        List<Component> lore = item.getItemMeta().lore();
        if (lore == null || lore.isEmpty()) return null;
        // Erster Lore-Eintrag = UUID des Zielspielers
        String raw = LegacyComponentSerializer.legacySection()
                .serialize(lore.get(0))
                .replaceAll("§.", "").trim();
        try { return UUID.fromString(raw); } catch (IllegalArgumentException e) { return null; }
    }
}
