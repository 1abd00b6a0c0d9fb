// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.block;

/** The state of a block, as a snapshot. */
public interface BlockState {
}
