// Stand-in for Paper's org.bukkit.inventory.ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type)             { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType()         { return type; }
    public int getAmount()            { return amount; }
    public boolean hasItemMeta()      { return meta != null; }

    public ItemMeta getItemMeta() {
        // Hands back the stored meta itself, where Paper returns a copy, so edits apply even
        // without setItemMeta.
        return meta != null ? meta : type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) { this.meta = meta; return true; }
}
