/*
 * Tests /quest end to end. It covers how add reads the type, amount, entity and title, and which
 * malformed forms get the usage or a short reply. It also covers how reward ids are chosen, how
 * the menu lays out finished, current and locked quests, and what clicking the bring quest or a
 * reward does.
 */
package com.jalrotec.ppfs_quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class QuestCommandTest extends HostTest {

    @Test
    void addTakesTheTypeAsRussianWordOrConstantAndTheItemInHand() throws Exception {
        // The type is given here as a Russian word and on the next line as the enum constant; both
        // are stored as the constant name.
        assertEquals(List.of("[Alice] Квест «Убить зомби» добавлен"), addQuest("DIAMOND", "убить 2 zombie Убить зомби"));
        addQuest("DIAMOND_SWORD", "ENCHANT_ITEMS 1 Зачаровать меч");
        // Each row gives its id, name, type and required amount; ids start at 1.
        assertEquals("1:Убить зомби:KILL_MOBS:2:2:Зачаровать меч:ENCHANT_ITEMS:1",
                sql("SELECT id, name, type, required_amount FROM quests"));
    }

    @Test
    void wrongFormsGetTheUsageOrAShortReply() throws Exception {
        String usage = "[Alice] /quest [страница] | skip | add <тип> <количество> [<сущность>] <название> | reward";
        hand("DIAMOND");
        // In order: an unknown type, a non-numeric amount, an unknown entity, a KILL_MOBS form
        // without a title, page 0 and a non-numeric page.
        for (String form : List.of("add летать 1 x", "add сломать много x", "add убить 1 dragon x", "add убить 1 zombie", "0", "x")) {
            assertEquals(List.of(usage), run("cmd Alice quest " + form), form);
        }
        // With an empty hand, reward is refused before any id is taken.
        inventory().setItem(0, null);
        assertEquals(List.of("[Alice] Возьмите предмет в основную руку"), run("cmd Alice quest reward"));
        // The second player is not an operator, so the permission check refuses the add before the
        // form is read.
        run("join Bob", "give Bob DIAMOND");
        assertEquals(List.of("[Bob] У вас нет прав"), run("cmd Bob quest add сломать 1 x"));
        // None of the refused forms stored a quest or a reward.
        assertEquals("", sql("SELECT id FROM quests UNION SELECT id FROM rewards"));
    }

    @Test
    void rewardReplyGivesTheFirstFreeIdAfterAnExistingOne() throws Exception {
        hand("DIAMOND");
        // On an empty table the ids come as 1, 2 and 3 in turn.
        for (int id = 1; id <= 3; id++) {
            assertEquals(List.of("[Alice] Награда " + id + " добавлена; её команды задаются в config.yml: rewards." + id),
                    run("cmd Alice quest reward"));
        }
        // With 1 and 3 stored, the free id just after 1 is given: 2.
        sql("DELETE FROM rewards WHERE id = 2");
        assertTrue(run("cmd Alice quest reward").get(0).startsWith("[Alice] Награда 2 "));
        // With 2 and 3 stored, the gap at 1 is not filled, because the id is the first free one
        // after an existing id: 3 is taken, so 4.
        sql("DELETE FROM rewards WHERE id = 1");
        assertTrue(run("cmd Alice quest reward").get(0).startsWith("[Alice] Награда 4 "));
    }

    @Test
    void menuShowsDoneCurrentAndLockedQuests() {
        // One zombie kill, one broken DIAMOND_PICKAXE with EFFICIENCY II, and one broken stone.
        addQuest("DIAMOND", "убить 1 zombie Зомби");
        addQuest("DIAMOND_PICKAXE 1 EFFICIENCY:2", "поломать 1 Кирка");
        addQuest("STONE", "сломать 1 Камень");
        // After the kill, quest 1 is done, quest 2 is current and quest 3 is locked; only the
        // first four lines of show are compared.
        run("kill Alice ZOMBIE", "cmd Alice quest");
        // The current quest's lore gives the translated target, the progress, the translated
        // enchantments and the skips left; the locked quest is a BARRIER without a questId tag.
        assertEquals(List.of("menu Квесты:",
                "  9: DIAMOND x1 \"Зомби\" lore=[Задание: убить Зомби, Выполнено] tags={questId=1}",
                "  10: DIAMOND_PICKAXE x1 \"Кирка\" lore=[Задание: поломать Алмазная кирка, Прогресс: 0/1, Зачарования:,"
                        + " Эффективность II, Пропусков осталось: 3] enchants={EFFICIENCY=2} tags={questId=2}",
                "  11: BARRIER x1 \"Квест закрыт\" lore=[Выполните предыдущие квесты]"), run("show Alice").subList(0, 4));
    }

    @Test
    void clickOnTheBringQuestTakesMatchingItemsUpToWhatIsMissing() throws Exception {
        // The bring quest needs 5 diamonds, and clicking its icon in slot 9 hands them in.
        addQuest("DIAMOND", "принести 5 Алмазы");
        // The diamond in hand and the 3 given are taken, 4 in all, while the enchanted diamond
        // does not match the plain target and stays.
        run("give Alice DIAMOND 3", "give Alice DIAMOND 1 SHARPNESS:1", "cmd Alice quest", "click Alice 9");
        assertEquals("1:4", state());
        // Of the 4 given, only the 1 still missing is taken, leaving 3 plain diamonds and the
        // enchanted one.
        run("give Alice DIAMOND 4");
        assertTrue(run("click Alice 9").contains(READY));
        assertEquals(List.of("inventory:", "  0: DIAMOND x3", "  2: DIAMOND x1 enchants={SHARPNESS=1}"),
                run("show Alice").subList(2, 5));
    }

    @Test
    void rewardIsReadyAndGivenOnceFromTheNinthQuest() throws Exception {
        // Eight quests of one stone break each, then reward 1 made from a held diamond.
        for (int quest = 1; quest <= 8; quest++) {
            addQuest("STONE", "сломать 1 Камень " + quest);
        }
        hand("DIAMOND");
        run("cmd Alice quest reward");
        // After seven breaks the reward is not ready, and clicking it prints nothing.
        for (int quest = 1; quest <= 7; quest++) {
            run("break Alice STONE");
        }
        run("cmd Alice quest");
        assertTrue(run("show Alice").contains("  17: DIAMOND x1 \"Награда\" lore=[Выполните ещё 8 квестов] tags={reward=1}"));
        assertEquals(List.of(), run("click Alice 17"));

        // A saved row without claimed rewards reads as none claimed.
        sql("UPDATE players SET rewards_claimed = NULL");
        // Quit and join read the row again, with the NULL in it; the next break makes the reward
        // claimable.
        run("quit Alice", "join Alice");
        run("break Alice STONE", "cmd Alice quest");
        assertTrue(run("show Alice").contains("  17: DIAMOND x1 \"Награда\" lore=[Нажмите, чтобы забрать] tags={reward=1}"));
        // With slot 0 holding the diamond, stone in slots 1 to 35 leaves no free slot, so the
        // claim is refused.
        for (int slot = 1; slot < 36; slot++) {
            run("give Alice STONE");
        }
        assertEquals(List.of("[Alice] Освободите место в инвентаре"), run("click Alice 17"));
        // With one slot free, the configured console command runs and the reward item goes into
        // that slot.
        inventory().setItem(1, null);
        assertEquals(List.of("CONSOLE: /give Alice minecraft:experience_bottle 16", "[Alice] Вы получили награду!"),
                run("click Alice 17"));
        // A second click after claiming prints nothing, and the claimed id is saved as [1].
        assertEquals(List.of(), run("click Alice 17"));
        assertTrue(run("show Alice").containsAll(List.of("  17: DIAMOND x1 \"Награда\" lore=[Награда уже получена] tags={reward=1}", "  1: DIAMOND x1")));
        assertEquals("[1]", sql("SELECT rewards_claimed FROM players"));
    }
}
