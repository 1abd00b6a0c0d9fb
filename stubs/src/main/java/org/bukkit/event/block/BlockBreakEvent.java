// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event.block;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public class BlockBreakEvent extends Event implements Cancellable {
    private final Block block;
    private final Player player;
    @Setter
    private boolean cancelled;
}
