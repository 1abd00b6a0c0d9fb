// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event;

/** Anything that happens on the server; the plugin manager hands it to the listeners. */
public abstract class Event {
}
