/*
 * Keeps per-player quest state in an in-memory map keyed by UUID, backed by a "players" table that
 * is written with an upsert. getPlayer reads the map first, then the table, and finally builds a
 * default record of quest 1, progress 0, 3 skips and no rewards. It never stores what it loads, so
 * records stay cached only through cachePlayer. addProgress, skipQuest and addReward change a
 * record and then persist it through updatePlayer. Quest completion is judged against the required
 * amount that QuestService returns, and claimed reward ids are stored as Gson JSON.
 */
package com.jalrotec.ppfs_quest.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrotec.ppfs_quest.model.Quest;
import com.jalrotec.ppfs_quest.model.QuestPlayer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuestPlayerService {
    private static final Logger log = LoggerFactory.getLogger(QuestPlayerService.class);
    /**
     * Filled only by cachePlayer and emptied only by removePlayer; getPlayer reads it but never
     * adds to it.
     */
    private final HashMap<UUID, QuestPlayer> players = new HashMap<>();
    private static QuestPlayerService instance;
    private final DataBaseService dataBase;
    private final Gson gson;
    private final QuestService questService;

    private QuestPlayerService() {
        this.dataBase = DataBaseService.getInstance();
        this.gson = new Gson();
        this.questService = QuestService.getInstance();
    }

    /**
     * The first call also creates the DataBaseService and QuestService singletons through the
     * constructor.
     */
    public static QuestPlayerService getInstance() {
        if(instance == null) {
            instance = new QuestPlayerService();
        }

        return instance;
    }

    public QuestPlayer getPlayer(UUID uuid) {

        QuestPlayer player = players.get(uuid);
        if (player != null) {
            return player;
        }


        String sql = "SELECT * FROM players WHERE player_id = ? ";

        // The try-with-resources block closes the ResultSet on every path, including the early
        // return of a loaded player.
        try (ResultSet resultSet = dataBase.executeQuery(sql, uuid.toString())) {

            // Only the first row is read; updatePlayer upserts on player_id, so at most one row
            // per player is expected.
            if (resultSet.next()) {
                return new QuestPlayer(
                        UUID.fromString(resultSet.getString("player_id")),
                        resultSet.getInt("quest_id"),
                        resultSet.getInt("progress"),
                        resultSet.getInt("skip_quest"),
                        deserializeRewards(resultSet.getString("rewards_claimed"))
                );
            }

        } catch (SQLException exception) {
            log.error("Не удалось получить прогресс игрока", exception);
        }

        // Reached when no row exists or the query failed. The default is not saved until something
        // passes it to updatePlayer.
        return new QuestPlayer(uuid, 1, 0, 3, new HashSet<>());
    }


    public void cachePlayer(QuestPlayer player) {
        players.put(player.getUuid(), player);
    }


    public QuestPlayer getPlayerFromCache(UUID uuid) {
        return players.get(uuid);
    }


    public void removePlayer(UUID uuid) {
        players.remove(uuid);
    }


    /**
     * Inserts a new row, or overwrites every column of the existing row with the same player_id.
     * Errors are logged and not rethrown, so callers cannot tell whether the save happened.
     */
    public void updatePlayer(QuestPlayer progress) {
        String sql = "INSERT INTO players (player_id, quest_id, progress, skip_quest, rewards_claimed) " +
                "VALUES (?, ?, ?, ?, ?) " +
                "ON CONFLICT(player_id) DO UPDATE SET " +
                "quest_id = EXCLUDED.quest_id, " +
                "progress = EXCLUDED.progress, " +
                "skip_quest = EXCLUDED.skip_quest, " +
                "rewards_claimed = EXCLUDED.rewards_claimed";
        try {
            dataBase.executeUpdate(sql,
                    progress.getUuid().toString(),
                    progress.getQuestId(),
                    progress.getProgress(),
                    progress.getSkipQuest(),
                    serializeRewards(progress.getRewardsClaimed())
            );
        } catch (SQLException exception) {
            log.error("Не удалось обновить прогресс игрока", exception);
        }
    }


    public void addReward(UUID playerId, int rewardId) {
        // If the player is cached, the cached object itself is changed; otherwise a loaded or
        // default copy is changed and saved.
        QuestPlayer player = getPlayer(playerId);
        player.claimReward(rewardId);
        updatePlayer(player);
    }


    public boolean hasClaimedReward(UUID playerId, int rewardId) {
        QuestPlayer progress = getPlayer(playerId);
        return progress.hasClaimedReward(rewardId);
    }

    public boolean addProgress(UUID playerId, int amount) {
        QuestPlayer progress = getPlayer(playerId);
        return addProgress(progress, amount);
    }


    /**
     * Returns true only when the added amount reaches the quest's required amount. For example,
     * with required 10, progress 8 and amount 5, the total is 13 >= 10, so the quest id rises by 1
     * and progress resets to 0, dropping the excess 3.
     */
    public boolean addProgress(QuestPlayer progress, int amount) {
        boolean isNext = false;
        if(progress == null) {
            return isNext;
        }

        // Zero or negative amounts change nothing and skip the database write.
        if (amount <= 0) {
            return isNext;
        }

        progress.setProgress(progress.getProgress() + amount);
        if (readyToComplete(progress)) {
            assignNextQuest(progress);
            isNext = true;
        }
        // The save runs whether or not the quest advanced.
        updatePlayer(progress);

        return isNext;
    }



    public QuestPlayer assignNextQuest(QuestPlayer questPlayer) {
        questPlayer.setQuestId(questPlayer.getQuestId() + 1);
        questPlayer.setProgress(0);

        return questPlayer;
    }

    /**
     * A quest id with no row, such as one past the last quest, is never ready, so progress just
     * keeps growing.
     */
    public boolean readyToComplete(QuestPlayer questPlayer) {
        Quest quest = questService.getQuest(questPlayer.getQuestId());
        return quest != null && questPlayer.getProgress() >= quest.getRequiredAmount();
    }


    private String serializeRewards(Set<Integer> rewards) {
        return gson.toJson(rewards);
    }


    private Set<Integer> deserializeRewards(String json) {
        // The anonymous TypeToken subclass keeps the generic Set<Integer> type, which Gson needs
        // to build the right collection.
        TypeToken<Set<Integer>> type = new TypeToken<Set<Integer>>() {};
        return gson.fromJson(json, type.getType());
    }

    /**
     * For example, 3 skips become 2, the next quest id is set with progress 0, and the record is
     * saved. At 0 skips nothing changes and the result is false.
     */
    public boolean skipQuest(QuestPlayer questPlayer) {
        int skips = questPlayer.getSkipQuest();
        if(skips <= 0) {
            return false;
        }

        questPlayer.setSkipQuest(skips - 1);
        questPlayer = assignNextQuest(questPlayer);
        updatePlayer(questPlayer);

        return true;
    }
}
