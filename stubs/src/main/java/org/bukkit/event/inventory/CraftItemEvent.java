// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;

/** A click on the result slot of a crafting grid; listeners of InventoryClickEvent get it too. */
public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(HumanEntity whoClicked, CraftingInventory inventory, boolean shiftClick) {
        super(whoClicked, inventory, InventoryType.SlotType.RESULT, 0, inventory.getResult(), shiftClick);
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }
}
