// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();

    boolean isOnline();
}
