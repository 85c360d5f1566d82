// Stand-in for Paper's org.bukkit.inventory.meta.SkullMeta.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    /**
     * Only stores it; Paper sets the skull's profile.
     */
    public boolean setOwningPlayer(OfflinePlayer owner) { this.owner = owner; return true; }
}
