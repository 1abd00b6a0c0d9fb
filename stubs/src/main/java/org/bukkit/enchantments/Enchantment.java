// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public enum Enchantment {
    SHARPNESS, SMITE, EFFICIENCY, FORTUNE, SILK_TOUCH, UNBREAKING, MENDING, PROTECTION, POWER, INFINITY;

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase());
    }
}
