// Stand-in for Paper's org.bukkit.inventory.Inventory: a row of slots, each empty (null) or a stack.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final ItemStack[] items;
    /** The title it was created with, shown by its view. */
    final Component title;

    public Inventory(int size, Component title) { this.items = new ItemStack[size]; this.title = title; }

    public int getSize()                        { return items.length; }
    public ItemStack getItem(int slot)          { return items[slot]; }
    public void setItem(int slot, ItemStack it) { items[slot] = it; }
    public ItemStack[] getContents()            { return items.clone(); }
    public void clear()                         { Arrays.fill(items, null); }

    /** Puts each stack into the first empty slot; what finds no room is returned by its index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) left.put(i, stacks[i]); else items[free] = stacks[i];
        }
        return left;
    }
}
