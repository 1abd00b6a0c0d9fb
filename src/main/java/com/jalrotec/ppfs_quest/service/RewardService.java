/*
 * Manages reward definitions in a "rewards" table, where each row holds an id and one
 * Base64-encoded item, and hands rewards to online players. The first getInstance loads every
 * stored id into usedId, and addReward adds each newly inserted id to it. giveReward puts the item
 * in the inventory and records the claim through QuestPlayerService. It then runs the console
 * commands listed under "rewards.<id>" in the plugin config and sends a message. New ids come from
 * the same gap-finding queries that QuestService uses.
 */
package com.jalrotec.ppfs_quest.service;

import com.jalrotec.ppfs_libs.models.message.Placeholders;
import com.jalrotec.ppfs_quest.PPFS_Quest;
import com.jalrotec.ppfs_quest.config.Messages;
import com.jalrotec.ppfs_quest.model.Reward;
import com.jalrotec.ppfs_quest.util.ItemStackUtil;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RewardService {
    private static final Logger log = LoggerFactory.getLogger(RewardService.class);
    private static RewardService instance;
    private final QuestPlayerService playerService;
    private final DataBaseService dataBase;
    @Getter
    private final Set<Integer> usedId = new HashSet<>();

    private RewardService() {
        this.dataBase = DataBaseService.getInstance();
        this.playerService = QuestPlayerService.getInstance();

        // Runs inside the constructor, so the set is already filled when getInstance returns.
        setupUsedId();
    }

    public static RewardService getInstance() {
        if(instance == null) {
            instance = new RewardService();
        }

        return instance;
    }

    private void setupUsedId() {
        try (ResultSet resultSet = dataBase.executeQuery("SELECT id FROM rewards")) {

            while (resultSet.next()) {
                // Column index 1 is the only selected column, the id.
                usedId.add(resultSet.getInt(1));
            }

        } catch (SQLException exception) {
            log.error("Не удалось получить используемые id", exception);
        }
    }

    public List<Reward> getRewards(int page, int pageSize) {
        List<Reward> rewards = new ArrayList<>();
        // Same 1-based paging as quests: page 3 with size 5 gives offset 10.
        int offset = (page - 1) * pageSize;

        try (ResultSet resultSet = dataBase.executeQuery("SELECT * FROM rewards LIMIT ? OFFSET ?", pageSize, offset)) {

            while (resultSet.next()) {
                rewards.add(buildReward(resultSet));
            }

        } catch (SQLException | IOException | ClassNotFoundException exception) {
            log.error("Не удалось получить награды", exception);
        }

        return rewards;
    }

    public List<Reward> getRewards() {
        List<Reward> rewards = new ArrayList<>();

        // Unpaged variant that loads every row in one query.
        try (ResultSet resultSet = dataBase.executeQuery("SELECT * FROM rewards")) {

            while (resultSet.next()) {
                rewards.add(buildReward(resultSet));
            }

        } catch (SQLException | IOException | ClassNotFoundException exception) {
            log.error("не удалось получить награды", exception);
        }

        return rewards;
    }

    private Reward buildReward(ResultSet resultSet) throws SQLException, IOException, ClassNotFoundException {
        // The "items" column holds a single Base64-encoded item stack.
        ItemStack item = ItemStackUtil.fromBase64(resultSet.getString("items"));

        Reward reward = new Reward();
        reward.setId(resultSet.getInt("id"));
        reward.setItem(item);

        return reward;
    }

    public void addReward(Reward reward) {
        int id = getFreeId();
        try {
            String item = ItemStackUtil.toBase64(reward.getItem());

            dataBase.executeUpdate("INSERT INTO rewards(id, items) VALUES (?, ?)", id, item);

            // Reached only after the insert succeeded, so a failed save leaves usedId unchanged.
            usedId.add(id);
        } catch (SQLException | IOException exception) {
            log.error("Не получилось сохранить награду", exception);
        }
    }

    /**
     * For example, ids 1, 2 and 5 give 3. An empty table gives 1 through the fallback, because the
     * first query's NULL is read as 0.
     */
    public int getFreeId() {
        int newId = 0;

        // First id right after an existing one that has no successor
        try (ResultSet rs = dataBase.executeQuery("SELECT MIN(t1.id) + 1 AS next_id " +
                "FROM rewards t1 " +
                "LEFT JOIN rewards t2 ON t1.id + 1 = t2.id " +
                "WHERE t2.id IS NULL")) {

            if (rs.next()) {
                newId = rs.getInt("next_id");
            }

        } catch (SQLException exception) {
            log.error("Не удалось получить id", exception);
        }

        if (newId == 0) {
            try (ResultSet rs = dataBase.executeQuery("SELECT COALESCE(MAX(id), 0) + 1 AS next_id FROM rewards")) {

                if (rs.next()) {
                    newId = rs.getInt("next_id");
                }

            } catch (SQLException exception) {
                log.error("Не удалось получить id", exception);
            }
        }

        return newId;
    }

    public void giveReward(Reward reward, Player player) {
        // Offline or missing players get nothing, and no claim is recorded.
        if(player == null || !player.isOnline()) {
            return;
        }

        PlayerInventory inventory = player.getInventory();
        // A value of -1 means no empty slot. The player gets the full-inventory message, and no
        // item, claim or command is handled.
        if(inventory.firstEmpty() == -1) {
            Messages.getInstance().getFull_inventory().send(player);
            return;
        }

        inventory.addItem(reward.getItem());

        // Loads the player through the cache, the database or the default record, marks the reward
        // id as claimed and upserts the row.
        playerService.addReward(player.getUniqueId(), reward.getId());

        Placeholders placeholders = new Placeholders().add("player", player.getName());

        // Bukkit returns an empty list for a missing path, so a reward with no config entry runs
        // no commands.
        List<String> commands = PPFS_Quest.getInstance().getConfig().getStringList("rewards."+reward.getId());
        // Each command is run as the console sender, using the first entry of the placeholder
        // result.
        commands.forEach(
                command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), placeholders.apply(command).get(0))
        );

        Messages.getInstance().getSuccessful_reward().send(player);
    }

    /**
     * Returns null both when no row has that id and when reading fails.
     */
    public Reward getReward(int id) {
        try (ResultSet resultSet = dataBase.executeQuery("SELECT * FROM rewards WHERE id = ?", id)) {
            if (!resultSet.next()) {
                return null;
            }

            return buildReward(resultSet);
        } catch (SQLException | IOException | ClassNotFoundException exception) {
            log.error("Не удалось получить награду", exception);
        }

        return null;
    }
}
