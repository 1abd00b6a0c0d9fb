/*
 * Reads every player-facing text once, in the constructor, into final Message fields that Lombok
 * exposes through getters. An edit to messages.yml is therefore seen only when the plug-in starts
 * again. Each key goes through load, which accepts a single line or a list of lines.
 */
package com.jalrotec.ppfs_quest.config;

import com.jalrotec.ppfs_libs.models.message.Message;
import com.jalrotec.ppfs_quest.PPFS_Quest;

import java.io.File;
import java.util.List;

import lombok.Getter;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Lazily created singleton. Every text is read from messages.yml in the data folder, which is
 * saved from the jar on first start; a key holds one line or a list of lines.
 */
@Getter
public class Messages {
    /**
     * getInstance has no locking; its first call is made in onEnable.
     */
    private static Messages instance;

    private final Message menu_name;
    private final Message quest_title;
    private final Message quest_not_completed_description;
    private final Message quest_completed_description;
    private final Message quest_not_opened_title;
    private final Message quest_not_opened;
    private final Message reward_name;
    private final Message reward_ready;
    private final Message reward_taken;
    private final Message reward_not_ready;
    private final Message ready_to_complete;
    private final Message full_inventory;
    private final Message successful_reward;

    private final Message only_player;
    private final Message no_permission;
    private final Message empty_hand;
    private final Message quest_added;
    private final Message reward_added;
    private final Message quest_skipped;
    private final Message no_skips;

    private Messages() {
        PPFS_Quest plugin = PPFS_Quest.getInstance();
        // With replace set to false, a messages.yml already in the data folder is kept as edited;
        // only a missing one is written from the jar.
        plugin.saveResource("messages.yml", false);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));

        menu_name = load(config, "menu_name");
        quest_title = load(config, "quest_title");
        quest_not_completed_description = load(config, "quest_not_completed_description");
        quest_completed_description = load(config, "quest_completed_description");
        quest_not_opened_title = load(config, "quest_not_opened_title");
        quest_not_opened = load(config, "quest_not_opened");
        reward_name = load(config, "reward_name");
        reward_ready = load(config, "reward_ready");
        reward_taken = load(config, "reward_taken");
        reward_not_ready = load(config, "reward_not_ready");
        ready_to_complete = load(config, "ready_to_complete");
        full_inventory = load(config, "full_inventory");
        successful_reward = load(config, "successful_reward");

        // This second group holds the replies that QuestCommand sends.
        only_player = load(config, "only_player");
        no_permission = load(config, "no_permission");
        empty_hand = load(config, "empty_hand");
        quest_added = load(config, "quest_added");
        reward_added = load(config, "reward_added");
        quest_skipped = load(config, "quest_skipped");
        no_skips = load(config, "no_skips");
    }

    public static Messages getInstance() {
        if(instance == null) {
            instance = new Messages();
        }

        return instance;
    }

    /**
     * A missing key shows the key itself, so the gap can be seen and filled.
     */
    private Message load(YamlConfiguration config, String key) {
        if (config.isList(key)) {
            return new Message(config.getStringList(key));
        }
        String line = config.getString(key);
        // List.of rejects null, so a missing key needs the fallback. E.g. a file without
        // quest_added gives a Message whose only line is "quest_added".
        return new Message(List.of(line == null ? key : line));
    }
}
