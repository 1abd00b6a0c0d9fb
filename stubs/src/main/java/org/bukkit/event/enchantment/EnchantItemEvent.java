// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event.enchantment;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** The table enchants the item with enchantsToAdd after the event, unless it is cancelled. */
@Getter
@RequiredArgsConstructor
public class EnchantItemEvent extends Event implements Cancellable {
    private final Player enchanter;
    private final ItemStack item;
    private final Map<Enchantment, Integer> enchantsToAdd;
    @Setter
    private boolean cancelled;
}
