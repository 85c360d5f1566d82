package de.dalbevex.util;

import de.dalbevex.EconomyPlugin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Lang {

    private final EconomyPlugin plugin;
    // Geladene Sprachdateien: "de" -> YamlConfiguration, "en" -> ...
    private final Map<String, YamlConfiguration> configs = new HashMap<>();

    public Lang(EconomyPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // Cleared first, so a language file that no longer exists is gone after reload.
        configs.clear();
        // Standard-Sprachen immer anlegen
        for (String lang : new String[]{"de", "en"}) {
            // A file in the data folder takes precedence over the bundled resource.
            File f = new File(plugin.getDataFolder(), "lang/" + lang + ".yml");
            if (f.exists()) {
                configs.put(lang, YamlConfiguration.loadConfiguration(f));
            } else {
                // Jar-eigene Ressource laden als Default
                try (InputStream is = plugin.getResource("lang/" + lang + ".yml")) {
                    if (is != null) {
                        YamlConfiguration yml = YamlConfiguration.loadConfiguration(
                                new InputStreamReader(is, StandardCharsets.UTF_8));
                        configs.put(lang, yml);
                        // Auch als Datei schreiben
                        f.getParentFile().mkdirs();
                        // Copied to disk so later reloads read the editable file.
                        yml.save(f);
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Holt eine Nachricht für den Spieler in seiner Sprache.
     * Platzhalter {0}, {1} etc. werden durch args ersetzt.
     */
    public String get(Player player, String key, Object... args) {
        String lang = plugin.getEconomyManager().getLanguage(player.getUniqueId());
        return get(lang, key, args);
    }

    public String get(String lang, String key, Object... args) {
        // An unknown language uses the German config. If neither is loaded, the key itself is
        // returned.
        YamlConfiguration cfg = configs.getOrDefault(lang, configs.get("de"));
        if (cfg == null) return key;
        // Verschachtelung: "chat.sent" → cfg.getString("chat.sent")
        String raw = cfg.getString(key);
        // Fallback auf Deutsch
        if (raw == null) {
            YamlConfiguration fb = configs.get("de");
            if (fb != null) raw = fb.getString(key);
        }
        if (raw == null) return key; // fehlender Key → Key zurückgeben
        // Prefix
        // The prefix comes from the player's language. The default applies when the key is
        // missing.
        String prefix = cfg.getString("prefix", "&6[Economy] &f");
        raw = raw.replace("{prefix}", prefix);
        // Platzhalter ersetzen
        for (int i = 0; i < args.length; i++) {
            // Runs after the prefix is inserted, so {0} inside the prefix is replaced too. For
            // example, "{prefix}Paid {0}" with 5 gives "&6[Economy] &fPaid 5".
            raw = raw.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return raw;
    }

    /** Gibt Chatausgabe-Component zurück. */
    public Component getC(Player player, String key, Object... args) {
        return color(get(player, key, args));
    }

    public Component getC(String lang, String key, Object... args) {
        return color(get(lang, key, args));
    }

    /** Spieler in seiner Sprache, die Konsole in der Standardsprache aus der Config. */
    public Component getC(CommandSender sender, String key, Object... args) {
        return sender instanceof Player p ? getC(p, key, args)
                : getC(plugin.getConfig().getString("language", "de"), key, args);
    }

    public static Component color(String s) {
        // Turns &-colour codes into component styling.
        return LegacyComponentSerializer.legacyAmpersand().deserialize(s);
    }
}
