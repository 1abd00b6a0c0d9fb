// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER, ANVIL, BREWING, WORKBENCH;

    public enum SlotType {
        RESULT, CRAFTING, CONTAINER, FUEL
    }
}
