// Stand-in for Paper's org.bukkit.World: a world is its name.
package org.bukkit;

public interface World {
    String getName();
}
