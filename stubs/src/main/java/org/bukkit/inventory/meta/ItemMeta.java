// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.inventory.meta;

import lombok.Data;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Name, lore, enchantments, flags, damage and the custom tags that the NBT stand-in writes; equal
 * metas agree in all of them.
 */
@Data
public class ItemMeta implements Serializable, Cloneable {
    private String displayName;
    /**
     * getLore returns this live list; Bukkit's returns a copy.
     */
    private List<String> lore;
    /**
     * getEnchants returns this live map, which ItemStack.addEnchantments writes into; Bukkit's
     * returns an immutable copy.
     */
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private int damage;
    private Map<String, Object> customTags = new LinkedHashMap<>();

    public void addItemFlags(ItemFlag... flags) {
        itemFlags.addAll(List.of(flags));
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.itemFlags = EnumSet.copyOf(itemFlags);
            copy.customTags = new LinkedHashMap<>(customTags);
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : " \"" + displayName + "\"")
                + (lore == null ? "" : " lore=" + lore)
                + (enchants.isEmpty() ? "" : " enchants=" + enchants)
                + (customTags.isEmpty() ? "" : " tags=" + customTags);
    }
}
