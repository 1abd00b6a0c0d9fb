// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of an open inventory; a cancelled click leaves the slot as it was. */
@Getter
@RequiredArgsConstructor
public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final InventoryType.SlotType slotType;
    private final int slot;
    private final ItemStack currentItem;
    private final boolean shiftClick;
    @Setter
    private boolean cancelled;
}
