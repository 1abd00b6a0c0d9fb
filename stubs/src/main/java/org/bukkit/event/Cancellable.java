// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event;

/** An event that a handler can cancel, so that the server does not carry it out. */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
