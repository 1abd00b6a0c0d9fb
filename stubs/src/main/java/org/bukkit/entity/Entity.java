// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
    UUID getUniqueId();

    EntityType getType();
}
