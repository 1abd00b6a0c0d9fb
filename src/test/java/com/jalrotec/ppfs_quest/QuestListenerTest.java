/*
 * Tests how each kind of game event advances the current quest: kills, block breaks, item breaks,
 * crafting, enchanting at a table and on an anvil, and brewing. Each test adds quests from a held
 * item, fires events through host verbs and checks the saved quest id and progress. Some register
 * Protection to show that cancelled breaks and enchants are not counted.
 */
package com.jalrotec.ppfs_quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrotec.ppfs_libs.nbtapi.NBT;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class QuestListenerTest extends HostTest {

    /** Another plug-in's listener, as a protection plug-in's: it cancels block breaks and enchanting. */
    static class Protection implements Listener {
        @EventHandler
        void onBreak(BlockBreakEvent event) {
            event.setCancelled(true);
        }

        @EventHandler
        void onEnchant(EnchantItemEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void killCountsTheTargetEntityOnly() throws Exception {
        addQuest("DIAMOND", "убить 2 zombie Зомби");
        // The skeleton kill and the stone break leave progress at 0; only the zombie kill counts.
        run("kill Alice SKELETON", "break Alice STONE", "kill Alice ZOMBIE");
        assertEquals("1:1", state());
    }

    @Test
    void blockBreakCountsTheTargetMaterialOnly() throws Exception {
        addQuest("STONE", "сломать 2 Камень");
        // Dirt is the wrong material and a kill is another type, so only the stone break counts.
        run("break Alice DIRT", "kill Alice ZOMBIE", "break Alice STONE");
        assertEquals("1:1", state());
        // Once this listener cancels breaks, a further stone break no longer adds progress.
        host.getPluginManager().registerEvents(new Protection(), null);
        run("break Alice STONE");
        assertEquals("1:1", state());
    }

    @Test
    void brokenItemNeedsTheTargetTagsAndAtLeastItsEnchantmentLevels() throws Exception {
        // The target pickaxe has EFFICIENCY II and an NBT integer tier = 2; a clone in hand makes
        // it both target and icon of the five-break quest.
        ItemStack target = new ItemStack(Material.DIAMOND_PICKAXE);
        target.addEnchantments(Map.of(Enchantment.EFFICIENCY, 2));
        NBT.modify(target, nbt -> nbt.setInteger("tier", 2));
        inventory().setItem(0, target.clone());
        run("cmd Alice quest add поломать 5 Кирка");
        // A second quest with an untagged, unenchanted pickaxe, reached later by a skip.
        addQuest("DIAMOND_PICKAXE", "поломать 1 Простая кирка");

        // The first candidate lacks the tier tag despite EFFICIENCY III, and on the second the
        // level is replaced by I, below the target's II. The third keeps tier, rises to III, gains
        // another tag and a custom name.
        ItemStack untagged = new ItemStack(Material.DIAMOND_PICKAXE);
        untagged.addEnchantments(Map.of(Enchantment.EFFICIENCY, 3));
        ItemStack weaker = target.clone();
        weaker.addEnchantments(Map.of(Enchantment.EFFICIENCY, 1));
        ItemStack renamedWithMore = target.clone();
        renamedWithMore.addEnchantments(Map.of(Enchantment.EFFICIENCY, 3));
        NBT.modify(renamedWithMore, nbt -> nbt.setInteger("extra", 1));
        ItemMeta meta = renamedWithMore.getItemMeta();
        meta.setDisplayName("Моя кирка");
        renamedWithMore.setItemMeta(meta);
        for (ItemStack broken : List.of(untagged, weaker, renamedWithMore)) {
            inventory().setItem(0, broken);
            run("itembreak Alice");
        }
        // Only the third pickaxe counted, so extra tags, a custom name and a higher level still
        // match, while a missing tag or a lower level does not.
        assertEquals("1:1", state());

        // A worn pickaxe matches a target without tags.
        run("cmd Alice quest skip");
        hand("DIAMOND_PICKAXE");
        assertTrue(run("itembreak Alice").contains(READY));
    }

    @Test
    void craftCountsPlainAndShiftClicksAndDropsTheExcess() throws Exception {
        // 30 sticks are needed; the STICK craft of 4 counts 4 and the bread craft counts nothing.
        addQuest("STICK", "скрафтить 30 Палки");
        run("craft Alice STICK 4", "craft Alice BREAD 1");
        assertEquals("1:4", state());
        // This shift-click craft adds 20, taking progress from 4 to 24.
        run("craft Alice STICK 4 shift 5 12");
        assertEquals("1:24", state());
        // With room for 6 more sticks, a shift-click makes one craft of 4.
        inventory().setItem(0, new ItemStack(Material.STICK, 58));
        for (int slot = 1; slot < 36; slot++) {
            run("give Alice STONE");
        }
        run("craft Alice STICK 4 shift 5 12");
        assertEquals("1:28", state());
        // From 28 this craft reaches the 30 needed; quest 2 then starts at 0, so the excess is not
        // carried over.
        assertTrue(run("craft Alice STICK 4 shift 2 3").contains(READY));
        assertEquals("2:0", state());
    }

    @Test
    void enchantingTableCountsWhenTheLevelsReachTheTarget() throws Exception {
        // The target is a DIAMOND_SWORD with SHARPNESS III, and five enchants are needed.
        addQuest("DIAMOND_SWORD 1 SHARPNESS:3", "зачаровать 5 Меч");
        hand("DIAMOND_SWORD");
        run("enchant Alice SHARPNESS:2");
        hand("IRON_SWORD");
        run("enchant Alice SHARPNESS:3");
        hand("DIAMOND_SWORD");
        run("enchant Alice SHARPNESS:3 UNBREAKING:1");
        assertEquals("1:1", state());

        // With enchanting cancelled, there is no progress and the sword in hand stays unenchanted.
        host.getPluginManager().registerEvents(new Protection(), null);
        hand("DIAMOND_SWORD");
        run("enchant Alice SHARPNESS:3");
        assertEquals("1:1", state());
        assertEquals(Map.of(), inventory().getItemInMainHand().getEnchantments());
    }

    @Test
    void anvilCountsAnImprovedResultThatReachesTheTarget() throws Exception {
        // A sword with SHARPNESS III, then a plain sword reached by skipping.
        addQuest("DIAMOND_SWORD 1 SHARPNESS:3", "зачаровать 5 Меч");
        addQuest("DIAMOND_SWORD", "зачаровать 5 Простой меч");
        hand("DIAMOND_SWORD");
        // Only the second anvil use, on a sword that already has SHARPNESS II, counts, giving 1:1.
        run("anvil Alice SHARPNESS:2");
        hand("DIAMOND_SWORD 1 SHARPNESS:2");
        run("anvil Alice SHARPNESS:2");
        assertEquals("1:1", state());

        // A target without enchantments is never improved on an anvil.
        run("cmd Alice quest skip");
        hand("DIAMOND_SWORD");
        run("anvil Alice SHARPNESS:1");
        // Progress 0 on the plain-sword quest shows the anvil added nothing.
        assertEquals("2:0", state());
    }

    @Test
    void brewCountsThePotionsForThePlayerWhoFuelledTheStand() throws Exception {
        // Five potions are needed.
        addQuest("POTION", "сварить 5 Зелья");
        // Brewing 2 counts 2; the zombie kill is another quest type.
        run("brew Alice 2", "kill Alice ZOMBIE");
        assertEquals("1:2", state());
        run("join Bob", "brew Bob 3");
        // The second player's brewing counts only for that player, so the test player's row still
        // holds progress 2.
        assertEquals("1:2", sql("SELECT quest_id, progress FROM players WHERE progress = 2"));
        // Another brew by the test player completes quest 1.
        assertTrue(run("brew Alice").contains(READY));
    }
}
