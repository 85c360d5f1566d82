// Stand-in for Paper's org.bukkit.scoreboard.Scoreboard: objectives with their scores, and teams.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();

    public Objective getObjective(String name) { return objectives.get(name); }

    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    /**
     * Unlike Paper, which throws for a taken name, this replaces it; criteria is ignored.
     */
    public Objective registerNewObjective(String name, Criteria criteria, Component displayName) {
        Objective o = new Objective(displayName);
        objectives.put(name, o);
        return o;
    }

    public Set<String> getEntries() {
        Set<String> all = new HashSet<>();
        objectives.values().forEach(o -> all.addAll(o.scores.keySet()));
        return all;
    }

    public void resetScores(String entry) { objectives.values().forEach(o -> o.scores.remove(entry)); }

    public Team getTeam(String name)         { return teams.get(name); }
    /**
     * A taken name replaces the team too.
     */
    public Team registerNewTeam(String name) { Team t = new Team(); teams.put(name, t); return t; }

    public Team getEntryTeam(String entry) {
        return teams.values().stream().filter(t -> t.hasEntry(entry)).findFirst().orElse(null);
    }
}
