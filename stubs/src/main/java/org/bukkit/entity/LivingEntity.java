// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    /** The player who dealt the killing blow, or null. */
    Player getKiller();
}
