/*
 * Entry point of the plug-in. On enable it stores itself in the static instance, which must happen
 * first because the singletons read the data folder through it. It then writes config.yml from the
 * jar if it is absent, builds the database and message singletons, and registers the two
 * listeners, the /quest executor and the placeholder expansion. On disable it closes the shared
 * database connection.
 */
package com.jalrotec.ppfs_quest;

import com.jalrotec.ppfs_quest.commands.QuestCommand;
import com.jalrotec.ppfs_quest.config.Messages;
import com.jalrotec.ppfs_quest.listeners.PlayerListener;
import com.jalrotec.ppfs_quest.listeners.QuestListener;
import com.jalrotec.ppfs_quest.placeholders.QuestPlaceholders;
import com.jalrotec.ppfs_quest.service.DataBaseService;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PPFS_Quest extends JavaPlugin {
    private static final Logger log = LoggerFactory.getLogger(PPFS_Quest.class);
    @Getter
    private static PPFS_Quest instance;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        // The database and its tables, and messages.yml, are set up before anything can use them.
        DataBaseService.getInstance();
        Messages.getInstance();

        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
        Bukkit.getPluginManager().registerEvents(new QuestListener(), this);
        // Relies on a quest command declared in plugin.yml; without one, getCommand gives null
        // here.
        getCommand("quest").setExecutor(new QuestCommand());
        new QuestPlaceholders().register();

        log.info("Плагин включён");
    }

    @Override
    public void onDisable() {
        DataBaseService.getInstance().close();
        log.info("Плагин выключен");
    }
}
