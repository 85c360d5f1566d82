// Stand-in for Paper's org.bukkit.block.data.Ageable.
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();
    int getMaximumAge();
}
