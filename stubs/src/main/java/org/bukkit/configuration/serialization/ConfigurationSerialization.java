// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.configuration.serialization;

/**
 * The Bukkit object streams of this stand-in use Java serialization, which needs no registration,
 * so registering only checks that the class can be written.
 */
public final class ConfigurationSerialization {
    private ConfigurationSerialization() {
    }

    public static void registerClass(Class<?> clazz) {
        if (!java.io.Serializable.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException(clazz + " cannot be serialized");
        }
    }
}
