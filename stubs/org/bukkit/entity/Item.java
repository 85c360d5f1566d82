// Stand-in for Paper's org.bukkit.entity.Item: a dropped (or fished) item stack.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;

    public Item(ItemStack stack) { super(EntityType.ITEM); this.stack = stack; }

    public ItemStack getItemStack() { return stack; }
}
