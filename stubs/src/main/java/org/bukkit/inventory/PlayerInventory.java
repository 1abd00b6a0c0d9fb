// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    /** An AIR stack when the hand is empty. */
    ItemStack getItemInMainHand();

    /** The 36 slots that hold items, without armour. */
    ItemStack[] getStorageContents();
}
