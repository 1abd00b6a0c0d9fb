// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public class PlayerItemBreakEvent extends Event {
    private final Player player;
    private final ItemStack brokenItem;
}
