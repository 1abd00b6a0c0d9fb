/*
 * Tests the plug-in's life cycle: the files and tables made on start, a player's state read from
 * the database on join and cached until quit, and completed quests kept across a quit and a
 * restart. It also checks that an edited messages.yml is read on start and not overwritten.
 */
package com.jalrotec.ppfs_quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class PPFS_QuestTest extends HostTest {

    @Test
    void startCreatesTheTablesAndSavesConfigAndMessages() throws Exception {
        // Ordering by name gives a fixed joined string of the three table names.
        assertEquals("players:quests:rewards", sql("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name"));
        assertTrue(Files.isRegularFile(dataFolder.toPath().resolve("config.yml")));
        assertTrue(Files.isRegularFile(dataFolder.toPath().resolve("messages.yml")));
    }

    @Test
    void joinCachesTheSavedStateAndQuitDropsIt() throws Exception {
        // A player who has just joined with no saved row has 3 skips.
        assertEquals(List.of("3"), run("papi Alice %quest_skip%"));
        run("quit Alice");
        sql("INSERT INTO players VALUES ('" + host.player("Alice").getUniqueId() + "', 1, 0, 1, '[]')");
        // While the player is offline the placeholder gives the value in the database row.
        assertEquals(List.of("1"), run("papi Alice %quest_skip%"));

        run("join Alice");
        // After join the row is cached, so this change is not seen and the value stays 1.
        sql("UPDATE players SET skip_quest = 0");
        assertEquals(List.of("1"), run("papi Alice %quest_skip%"));
    }

    @Test
    void completionMovesOnAndSurvivesQuitAndRestart() throws Exception {
        // The first quest needs two zombie kills and the second three stone breaks; the second
        // kill completes quest 1, and the break then counts 1/3 toward quest 2.
        addQuest("DIAMOND", "убить 2 zombie Зомби");
        addQuest("STONE", "сломать 3 Камень");
        assertFalse(run("kill Alice ZOMBIE").contains(READY));
        assertTrue(run("kill Alice ZOMBIE", "break Alice STONE").contains(READY));

        run("quit Alice");
        restart();
        run("cmd Alice quest");
        String menu = String.join("\n", run("show Alice"));
        // The first quest sits in menu slot 9 and the next in slot 10; after the restart quest 2
        // still shows progress 1/3.
        assertTrue(menu.contains("9: DIAMOND x1 \"Зомби\" lore=[Задание: убить Зомби, Выполнено]"), menu);
        assertTrue(menu.contains("10: STONE x1 \"Камень\" lore=[Задание: сломать Камень, Прогресс: 1/3"), menu);
    }

    @Test
    void skipSpendsThreeSkipsThenRefusesWithTheTextOfTheDataFolder() throws Exception {
        Path messages = dataFolder.toPath().resolve("messages.yml");
        // Only the data folder's copy is changed; the restart reads it again, and saveResource
        // leaves the edited file in place.
        Files.writeString(messages, Files.readString(messages).replace("У вас не осталось пропусков", "Пропусков нет"));
        restart();

        // For left = 2, 1, 0, each skip reports how many skips remain after it.
        for (int left = 2; left >= 0; left--) {
            assertEquals(List.of("[Alice] Квест пропущен. Осталось пропусков: " + left), run("cmd Alice quest skip"));
        }
        assertEquals(List.of("[Alice] Пропусков нет"), run("cmd Alice quest skip"));
        // Three skips moved the player from quest 1 to quest 4 with no progress, although no
        // quests were added.
        assertEquals("4:0", state());
    }
}
