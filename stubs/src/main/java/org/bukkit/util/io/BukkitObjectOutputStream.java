// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Writes item stacks with their meta; this stand-in's stacks are Java-serializable. */
public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        // This does plain Java serialization, while Bukkit's replaces ConfigurationSerializable
        // objects with wrappers.
        super(out);
    }
}
