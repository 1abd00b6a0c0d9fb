// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    /** A new state object each call; states of the same block are equal. */
    BlockState getState();
}
