// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, OAK_LOG, OAK_PLANKS, COBBLESTONE, SAND, IRON_ORE, BARRIER, BREWING_STAND,
    STICK, DIAMOND, IRON_INGOT, BREAD, BOOK, ENCHANTED_BOOK, GLASS_BOTTLE, POTION, SPLASH_POTION,
    LINGERING_POTION, DIAMOND_SWORD, IRON_SWORD, WOODEN_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE, BOW;

    public boolean isAir() {
        return this == AIR;
    }
}
