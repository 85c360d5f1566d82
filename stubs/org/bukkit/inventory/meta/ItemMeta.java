// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta: display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public class ItemMeta {
    private Component displayName;
    private List<Component> lore;

    public Component displayName()             { return displayName; }
    public void displayName(Component name)    { this.displayName = name; }
    public List<Component> lore()              { return lore; }
    /**
     * Stores the list itself; Paper's meta copies it.
     */
    public void lore(List<Component> lore)     { this.lore = lore; }
}
