// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.nbtapi;

import com.jalrotec.ppfs_libs.nbtapi.iface.ReadWriteNBT;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/** The custom tags of an item stack, kept in its meta, and the whole stack as a compound. */
public final class NBT {
    private NBT() {
    }

    public static void modify(ItemStack itemStack, Consumer<ReadWriteNBT> modifier) {
        ItemMeta meta = itemStack.getItemMeta();
        modifier.accept(new TagCompound(meta.getCustomTags()));
        itemStack.setItemMeta(meta);
    }

    public static <T> T get(ItemStack itemStack, Function<ReadWriteNBT, T> getter) {
        return getter.apply(new TagCompound(itemStack.getItemMeta().getCustomTags()));
    }

    /** A copy: {id, Count, tag: {custom tags, Name, Lore, Enchantments, Damage}}; without any of them, no tag. */
    public static ReadWriteNBT itemStackToNBT(ItemStack itemStack) {
        ItemMeta meta = itemStack.getItemMeta();
        Map<String, Object> tag = new LinkedHashMap<>(meta.getCustomTags());
        if (meta.getDisplayName() != null) tag.put("Name", meta.getDisplayName());
        if (meta.getLore() != null) tag.put("Lore", meta.getLore());
        Map<String, Object> enchantments = new LinkedHashMap<>();
        meta.getEnchants().forEach((enchantment, level) -> enchantments.put(enchantment.getKey().toString(), level.shortValue()));
        if (!enchantments.isEmpty()) tag.put("Enchantments", enchantments);
        if (meta.getDamage() > 0) tag.put("Damage", meta.getDamage());
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "minecraft:" + itemStack.getType().name().toLowerCase());
        item.put("Count", (byte) itemStack.getAmount());
        if (!tag.isEmpty()) item.put("tag", tag);
        return new TagCompound(item);
    }
}
