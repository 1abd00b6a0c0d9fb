// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.block;

import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.InventoryHolder;

public interface BrewingStand extends BlockState, InventoryHolder {
    @Override
    BrewerInventory getInventory();
}
