// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.inventory;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import java.io.Serializable;
import java.util.Map;

/** A stack of one material; equal stacks have the same material, amount and meta. */
@Getter
@Setter
@EqualsAndHashCode
public class ItemStack implements Serializable, Cloneable {
    private Material type;
    private int amount;
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** A copy: changes reach the stack only through setItemMeta. */
    public ItemMeta getItemMeta() {
        // An AIR stack gets a meta too, where Bukkit gives null.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? new ItemMeta() : meta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return Map.copyOf(meta.getEnchants());
    }

    public void addEnchantments(Map<Enchantment, Integer> enchantments) {
        // No check of item kind or level; Bukkit's addEnchantments throws for either.
        meta.getEnchants().putAll(enchantments);
    }

    /** Like addEnchantments, which here checks nothing either. */
    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
        addEnchantments(enchantments);
    }

    /** 1 for swords, pickaxes, bows, potions and enchanted books, else 64. */
    public int getMaxStackSize() {
        String name = type.name();
        return name.endsWith("_SWORD") || name.endsWith("_PICKAXE") || name.endsWith("POTION")
                || type == Material.BOW || type == Material.ENCHANTED_BOOK ? 1 : 64;
    }

    /** Equal but for the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && meta.equals(other.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() {
        return type + " x" + amount + meta;
    }
}
