// Stand-in for Paper's org.bukkit.scoreboard.Team: entries and the prefix shown before them.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;

public class Team {
    private final Set<String> entries = new HashSet<>();
    private Component prefix = Component.empty();

    public boolean hasEntry(String entry) { return entries.contains(entry); }
    /**
     * Unlike Paper, other teams keep this entry too.
     */
    public void addEntry(String entry)    { entries.add(entry); }
    public Component prefix()             { return prefix; }
    public void prefix(Component prefix)  { this.prefix = prefix; }
}
