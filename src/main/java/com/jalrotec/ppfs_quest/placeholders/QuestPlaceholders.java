/*
 * Exposes quest data to PlaceholderAPI under the "quest" identifier. Both request callbacks go
 * through execute, which splits the parameter text on underscores and answers only when the first
 * part is "skip". In that case it returns the player's remaining skip count from
 * QuestPlayerService, and any other input yields empty text.
 */
package com.jalrotec.ppfs_quest.placeholders;

import com.jalrotec.ppfs_quest.model.QuestPlayer;
import com.jalrotec.ppfs_quest.service.QuestPlayerService;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuestPlaceholders extends PlaceholderExpansion {
    private static final Logger log = LoggerFactory.getLogger(QuestPlaceholders.class);
    private final QuestPlayerService playerService;

    public QuestPlaceholders() {
        // The service is a shared singleton, so lookups here see the same player cache that other
        // callers of getInstance fill.
        this.playerService = QuestPlayerService.getInstance();
    }

    @Override
    public @NotNull String getIdentifier() {
        return "quest";
    }

    @Override
    public @NotNull String getAuthor() {
        return "PPFS_STUDIO";
    }

    @Override
    public @NotNull String getVersion() {
        return "0.0.1";
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        return execute(player, params);
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        return execute(player, params);
    }

    private String execute(OfflinePlayer player, String params) {
        if(params.isEmpty()) {
            return "";
        }

        // For example, "skip" gives ["skip"] and "skip_count" gives ["skip", "count"]; only the
        // first part is checked, so extra parts are ignored.
        String[] args = params.split("_");

        // Text made only of underscores, such as "_", splits into an empty array because trailing
        // empty strings are dropped, so index 0 would otherwise fail.
        if (args.length == 0) {
            return "";
        }

        // The match ignores case, so "SKIP" and "Skip" behave the same.
        if (args[0].equalsIgnoreCase("skip")) {
            return handleSkip(player, args);
        }

        return "";
    }

    /**
     * Returns the remaining skip count as text, e.g. "3". Without a player the text is empty; a
     * null lookup logs a warning and yields empty text.
     */
    private String handleSkip(OfflinePlayer player, String[] args) {
        if(player == null) return "";
        // The lookup checks the cache, then the database, then falls back to a default record with
        // 3 skips.
        QuestPlayer questPlayer = playerService.getPlayer(player.getUniqueId());
        if(questPlayer == null) {
            log.warn("Player {} is null", player.getName());
            return "";
        }
        // Concatenation with an empty string turns the int into its decimal text.
        return "" + questPlayer.getSkipQuest();
    }
}
