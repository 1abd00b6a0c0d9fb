/*
 * Keeps QuestPlayerService in step with who is online: on join it fetches the player's QuestPlayer
 * by UUID and hands it to cachePlayer, and on quit it calls removePlayer with the same UUID. Both
 * handlers use the service instance taken from getInstance when the listener is built.
 */
package com.jalrotec.ppfs_quest.listeners;

import com.jalrotec.ppfs_quest.model.QuestPlayer;
import com.jalrotec.ppfs_quest.service.QuestPlayerService;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final QuestPlayerService playerService = QuestPlayerService.getInstance();

    @EventHandler
    private void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        QuestPlayer questPlayer = playerService.getPlayer(player.getUniqueId());
        playerService.cachePlayer(questPlayer);
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        playerService.removePlayer(player.getUniqueId());
    }
}
