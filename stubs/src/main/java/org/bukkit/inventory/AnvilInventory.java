// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {
    ItemStack getFirstItem();

    ItemStack getSecondItem();

    ItemStack getResult();
}
