/*
 * Lombok data holder pairing a reward id with the stack taken from an admin's main hand.
 */
package com.jalrotec.ppfs_quest.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.bukkit.inventory.ItemStack;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Reward {
    private int id;
    private ItemStack item;
}
