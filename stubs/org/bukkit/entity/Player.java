// Stand-in for Paper's org.bukkit.entity.Player: what the player is sent is printed as plain text with
// the player's name; sounds do nothing. Ops hold every permission, other players none.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op, online;
    private InventoryView view;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

    public Player(String name) {
        this.name = name;
        // UUID wie auf einem Server im Offline-Modus
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public UUID getUniqueId()            { return uuid; }
    @Override public String getName()              { return name; }
    @Override public boolean isOnline()            { return online; }
    @Override public Player getPlayer()            { return online ? this : null; }
    /** Set by the stand-in server on join and quit. */
    public void setOnline(boolean online)          { this.online = online; }
    public void setOp(boolean op)                  { this.op = op; }
    @Override public boolean hasPermission(String perm) { return op; }

    @Override public void sendMessage(Component m) { Bukkit.getServer().print("[" + name + "] " + Server.plain(m)); }
    public void sendActionBar(Component m)         { Bukkit.getServer().print("[" + name + " action bar] " + Server.plain(m)); }
    public void playSound(Location at, Sound sound, float volume, float pitch) {}
    public Location getLocation()                  { return new Location(); }

    public PlayerInventory getInventory()          { return inventory; }
    /** The open inventory view, or null when the player looks at none. */
    public InventoryView getOpenInventory()        { return view; }

    /** Like the real server, a view that is still open is closed first, with its close event. */
    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        return view = new InventoryView(inv, this);
    }

    public void closeInventory() {
        if (view == null) return;
        InventoryView closed = view;
        view = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
    }

    public Scoreboard getScoreboard()              { return scoreboard; }
    public void setScoreboard(Scoreboard board)    { this.scoreboard = board; }
}
