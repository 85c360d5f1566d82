// Stand-in console start (not part of the plug-in): starts the stand-in server with the plug-in from
// plugin.yml, Vault and PlaceholderAPI present, and turns typed lines into what players do.
// Each line takes one tick. See README.md for the lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;

import me.clip.placeholderapi.PlaceholderAPI;
import net.kyori.adventure.text.Component;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import io.papermc.paper.event.player.AsyncChatEvent;

public class Console {
    public final Server server;

    /** folder: where plugins/&lt;name&gt;/ is kept. */
    public Console(File folder, PrintStream out) {
        server = new Server(folder, out, "Vault", "PlaceholderAPI");
        server.enable();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!console.run(line)) return;
        }
        console.run("stop");
    }

    /** Runs one typed line and then one tick; false once the server stopped. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> {}
                case "stop" -> { server.disable(); return false; }
                case "restart" -> { server.disable(); server.enable(); }
                case "tick" -> server.tick(Integer.parseInt(w[1]));
                case "join" -> server.join(w[1]);
                case "quit" -> server.quit(online(w[1]));
                case "op" -> ((Player) server.getOfflinePlayerIfCached(w[1])).setOp(true);
                case "vault" -> vault(w);
                case "papi" -> server.print("[PlaceholderAPI] "
                        + PlaceholderAPI.setPlaceholders(server.getOfflinePlayerIfCached(w[1]), rest(line, 2)));
                default -> {
                    if (w[0].startsWith("/")) server.dispatchCommand(server.getConsoleSender(), line.trim().substring(1));
                    else act(online(w[0]), w, line);
                }
            }
        } catch (RuntimeException e) {
            server.print("? " + line.trim() + ": " + e);
        }
        // Every line, even a blank or failed one, advances one tick, so a task scheduled with
        // delay 0 runs right after the line that scheduled it.
        server.tick(1);
        return true;
    }

    private void act(Player p, String[] w, String line) {
        switch (w[1]) {
            case "chat" -> {
                // Paper fires this event off the main thread for player chat; here it runs on the
                // console thread, before the line's tick.
                AsyncChatEvent e = call(new AsyncChatEvent(p, Component.text(rest(line, 2))));
                if (!e.isCancelled()) server.print("<" + p.getName() + "> " + rest(line, 2));
            }
            case "click" -> {
                if (p.getOpenInventory() == null) throw new IllegalArgumentException("no inventory open");
                InventoryClickEvent e = call(new InventoryClickEvent(p.getOpenInventory(), Integer.parseInt(w[2])));
                // Nicht abgebrochen: das Item wandert ins eigene Inventar (wie Shift-Klick)
                if (!e.isCancelled() && e.getCurrentItem() != null && e.getClickedInventory() != p.getInventory()) {
                    p.getInventory().addItem(e.getCurrentItem());
                    e.getClickedInventory().setItem(e.getSlot(), null);
                }
            }
            case "close" -> p.closeInventory();
            case "break" -> call(new BlockBreakEvent(block(w), p));
            case "place" -> call(new BlockPlaceEvent(block(w), p));
            case "kill" -> {
                Player victim = server.getPlayerExact(w[2]);
                // A name that is not an online player is read as an entity type, so "kill zombie"
                // builds a ZOMBIE; the killer is cleared again after the event.
                LivingEntity killed = victim != null ? victim : new LivingEntity(EntityType.valueOf(w[2].toUpperCase()));
                killed.setKiller(p);
                call(new EntityDeathEvent(killed));
                killed.setKiller(null);
            }
            case "fish" -> {
                ItemStack fish = new ItemStack(Material.valueOf(w[2].toUpperCase()));
                if (!call(new PlayerFishEvent(p, new Item(fish), PlayerFishEvent.State.CAUGHT_FISH)).isCancelled())
                    p.getInventory().addItem(fish);
            }
            case "take" -> p.getInventory().addItem(
                    new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "sidebar" -> sidebar(p);
            case "inv" -> inventory(p);
            default -> {
                if (!w[1].startsWith("/")) throw new IllegalArgumentException("unknown action " + w[1]);
                server.dispatchCommand(p, rest(line, 1).substring(1));
            }
        }
    }

    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Player online(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    /** break|place TYPE [x y z] [age] */
    private Block block(String[] w) {
        int[] n = Arrays.stream(w).skip(3).mapToInt(Integer::parseInt).toArray();
        // One number after the type is the age at 0,0,0; three give the coordinates, and a fourth
        // adds the age.
        return new Block(Material.valueOf(w[2].toUpperCase()), () -> "world",
                n.length >= 3 ? n[0] : 0, n.length >= 3 ? n[1] : 0, n.length >= 3 ? n[2] : 0,
                n.length == 1 ? n[0] : n.length == 4 ? n[3] : 0);
    }

    private void sidebar(Player p) {
        Scoreboard board = p.getScoreboard();
        Objective obj = board.getObjective(DisplaySlot.SIDEBAR);
        if (obj == null) { server.print("[" + p.getName() + " sidebar] (none)"); return; }
        server.print("[" + p.getName() + " sidebar] " + Server.plain(obj.displayName()));
        // Entries with a score show highest first, each behind its team's prefix.
        board.getEntries().stream().filter(e -> obj.getScore(e).isScoreSet())
                .sorted(Comparator.comparingInt(e -> -obj.getScore(e).getScore()))
                .forEach(e -> {
                    Team t = board.getEntryTeam(e);
                    server.print("  " + (t != null ? Server.plain(t.prefix()) : "") + Server.plain(Component.text(e)));
                });
    }

    /** The open inventory, else the player's own; fillers with a blank name are left out. */
    private void inventory(Player p) {
        InventoryView view = p.getOpenInventory();
        Inventory inv = view != null ? view.getTopInventory() : p.getInventory();
        server.print("[" + p.getName() + " inventory] " + (view != null ? Server.plain(view.title()) : "(own)"));
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack it = inv.getItem(i);
            if (it == null) continue;
            ItemMeta m = it.hasItemMeta() ? it.getItemMeta() : null;
            String name = m != null && m.displayName() != null ? Server.plain(m.displayName()).trim() : null;
            if (name != null && name.isEmpty()) continue;
            StringBuilder sb = new StringBuilder("  " + i + ": " + it.getType() + " x" + it.getAmount());
            if (name != null) sb.append(" \"").append(name).append('"');
            if (m != null && m.lore() != null) m.lore().forEach(l -> sb.append(" | ").append(Server.plain(l)));
            server.print(sb.toString());
        }
    }

    /** vault balance|deposit|withdraw NAME [amount]: what another plug-in does through Vault. */
    private void vault(String[] w) {
        Economy eco = server.getServicesManager().load(Economy.class);
        OfflinePlayer op = server.getOfflinePlayerIfCached(w[2]);
        if (eco == null || op == null) throw new IllegalArgumentException(eco == null ? "no Economy registered" : "unknown player");
        if (w[1].equals("balance")) { server.print("[Vault] " + eco.getName() + ": " + eco.format(eco.getBalance(op))); return; }
        double amount = Double.parseDouble(w[3]);
        EconomyResponse r = w[1].equals("deposit") ? eco.depositPlayer(op, amount) : eco.withdrawPlayer(op, amount);
        server.print("[Vault] " + r.type + " " + eco.format(r.amount) + ", balance " + eco.format(r.balance)
                + (r.errorMessage.isEmpty() ? "" : " (" + r.errorMessage + ")"));
    }

    /** The line from its n-th word on. */
    private static String rest(String line, int n) {
        String[] parts = line.trim().split("\\s+", n + 1);
        return parts.length > n ? parts[n] : "";
    }
}
