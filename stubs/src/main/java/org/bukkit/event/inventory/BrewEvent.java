// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.bukkit.block.Block;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.event.Event;

/**
 * Not cancellable, unlike Bukkit's BrewEvent.
 */
@Getter
@RequiredArgsConstructor
public class BrewEvent extends Event {
    private final Block block;
    private final BrewerInventory contents;
}
