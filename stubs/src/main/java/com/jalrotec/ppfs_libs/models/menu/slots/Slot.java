// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.models.menu.slots;

import com.jalrotec.ppfs_libs.models.menu.slots.actions.OnClick;
import com.jalrotec.ppfs_libs.models.message.Message;
import com.jalrotec.ppfs_libs.models.message.Placeholders;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.Map;

/** One item of a menu: how it looks, rendered for a player, and what a click on it does. */
@Getter
@Setter
@Accessors(chain = true)
public class Slot {
    private Material material = Material.AIR;
    private int amount = 1;
    private Map<Enchantment, Integer> enchantments = Map.of();
    private Message displayName;
    private Message lore;
    private ItemFlag[] itemFlags = {};
    private OnClick listener;

    /** Takes the material, amount and enchantments of the stack. */
    public Slot fromItemStack(ItemStack itemStack) {
        material = itemStack.getType();
        amount = itemStack.getAmount();
        enchantments = itemStack.getEnchantments();
        return this;
    }

    /** The values for the name and lore; a slot without any gives none. */
    public Placeholders getPlaceholders(HumanEntity player) {
        return new Placeholders();
    }

    public ItemStack toItemStack(Player player) {
        Placeholders placeholders = getPlaceholders(player);
        ItemStack itemStack = new ItemStack(material, amount);
        itemStack.addEnchantments(enchantments);
        ItemMeta meta = itemStack.getItemMeta();
        if (displayName != null) meta.setDisplayName(String.join(" ", displayName.getLines(placeholders)));
        if (lore != null) meta.setLore(lore.getLines(placeholders));
        meta.addItemFlags(itemFlags);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
