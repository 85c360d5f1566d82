// Stand-in for Paper's org.bukkit.inventory.PlayerInventory: 36 slots; the main hand is slot 0
// (the stand-in has no hotbar selection).
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(36, Component.text("Inventory")); }

    public ItemStack getItemInMainHand() {
        ItemStack it = getItem(0);
        return it != null ? it : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
}
