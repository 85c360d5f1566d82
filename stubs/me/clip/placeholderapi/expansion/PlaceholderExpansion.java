// Stand-in for PlaceholderAPI's me.clip.placeholderapi.expansion.PlaceholderExpansion: serves
// %identifier_params% once registered.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public abstract class PlaceholderExpansion {
    @NotNull public abstract String getIdentifier();
    @NotNull public abstract String getAuthor();
    @NotNull public abstract String getVersion();

    public boolean persist() { return false; }

    public String onPlaceholderRequest(Player player, @NotNull String params) { return null; }

    /**
     * Always succeeds here, with no canRegister check as PlaceholderAPI makes.
     */
    public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}
