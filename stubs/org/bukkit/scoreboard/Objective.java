// Stand-in for Paper's org.bukkit.scoreboard.Objective.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

public class Objective {
    private final Component displayName;
    private DisplaySlot slot;
    /** Entry → score, for the entries that have one. */
    final Map<String, Integer> scores = new HashMap<>();

    Objective(Component displayName) { this.displayName = displayName; }

    public Component displayName()              { return displayName; }
    public DisplaySlot getDisplaySlot()         { return slot; }
    /**
     * Unlike Paper, other objectives keep this slot; Paper clears it there.
     */
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
    public Score getScore(String entry)         { return new Score(this, entry); }
}
