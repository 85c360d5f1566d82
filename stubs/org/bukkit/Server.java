// Stand-in for Paper's org.bukkit.Server, not the real server: a plain host that loads the one
// plug-in named by plugin.yml on the class path, gives it a data folder under plugins/, keeps the
// players, delivers events, dispatches commands and runs the scheduler by ticks. No world, no
// network, no sound: what players are sent is printed as plain text.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    /** Every player that ever joined, by lower-case name. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override public void sendMessage(Component m)     { print("[Console] " + plain(m)); }
        @Override public boolean hasPermission(String p)  { return true; }
    };
    private JavaPlugin plugin;

    /** present: names of other plug-ins to mark as installed, such as "Vault". */
    public Server(File folder, PrintStream out, String... present) {
        this.pluginsFolder = new File(folder, "plugins");
        this.out = out;
        Bukkit.setServer(this);
        for (String name : present) pluginManager.addPlugin(() -> name);
    }

    public PluginManager getPluginManager()         { return pluginManager; }
    public BukkitScheduler getScheduler()           { return scheduler; }
    public ServicesManager getServicesManager()     { return servicesManager; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public CommandSender getConsoleSender()         { return console; }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public Player getPlayerExact(String name) {
        Player p = players.get(name.toLowerCase());
        return p != null && p.isOnline() ? p : null;
    }

    public OfflinePlayer getOfflinePlayerIfCached(String name) { return players.get(name.toLowerCase()); }

    /** A UUID that never joined gives a player without a name. */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player p : players.values()) if (p.getUniqueId().equals(id)) return p;
        return new OfflinePlayer() {
            @Override public UUID getUniqueId()  { return id; }
            @Override public String getName()    { return null; }
            @Override public boolean isOnline()  { return false; }
            @Override public Player getPlayer()  { return null; }
        };
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand cmd = plugin == null ? null : plugin.getCommand(words[0].toLowerCase());
        if (cmd == null || cmd.getExecutor() == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return false;
        }
        return cmd.getExecutor().onCommand(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // ── Stand-in host ─────────────────────────────────────────────────────────

    /** Loads the main class that plugin.yml names and enables it. */
    @SuppressWarnings("unchecked")
    public void enable() {
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            Map<String, Object> desc = new Yaml().load(in);
            String name = (String) desc.get("name");
            Map<String, PluginCommand> commands = new HashMap<>();
            for (String c : ((Map<String, Object>) desc.get("commands")).keySet()) commands.put(c, new PluginCommand());
            plugin = (JavaPlugin) Class.forName((String) desc.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(this, name, new File(pluginsFolder, name), commands);
            pluginManager.addPlugin(plugin);
            print("Enabling " + name + " v" + desc.get("version"));
            plugin.onEnable();
        } catch (Exception e) {
            throw new IllegalStateException("The plug-in could not be enabled", e);
        }
    }

    public void disable() {
        if (plugin == null) return;
        pluginManager.disablePlugin(plugin);
        plugin = null;
    }

    public Player join(String name) {
        Player p = players.computeIfAbsent(name.toLowerCase(), k -> new Player(name));
        p.setOnline(true);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        p.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(p));
        p.setOnline(false);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    public void print(String line) { out.println(line); }

    /** Text as a player reads it: no colours, no legacy § codes. */
    public static String plain(Component c) {
        return PlainTextComponentSerializer.plainText().serialize(c).replaceAll("§.", "");
    }
}
