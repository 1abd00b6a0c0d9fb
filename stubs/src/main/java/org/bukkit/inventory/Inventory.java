// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    /** The stack in the slot itself, or null for an empty slot. */
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    ItemStack[] getContents();

    /** The first empty slot, or -1. */
    int firstEmpty();

    /** Puts copies of the stacks into empty slots; returns those that found no room, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    InventoryType getType();

    InventoryHolder getHolder();
}
