// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.models.menu.slots.actions;

import org.bukkit.event.inventory.InventoryClickEvent;

@FunctionalInterface
public interface OnClick {
    /** True cancels the click. */
    boolean onClick(InventoryClickEvent event);
}
