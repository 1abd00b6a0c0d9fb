/*
 * Reads and writes quest definitions in a "quests" table through DataBaseService. buildQuest turns
 * each row into a Quest: it parses the type by enum name, hands the target text to the quest to
 * deserialize, and decodes the icon from Base64. getQuests pages with LIMIT/OFFSET, getQuest loads
 * one id, and addQuest inserts under an id chosen by getFreeId. Checked failures are logged and
 * turned into an empty list, a null or a skipped insert.
 */
package com.jalrotec.ppfs_quest.service;

import com.jalrotec.ppfs_quest.model.Quest;
import com.jalrotec.ppfs_quest.model.QuestType;
import com.jalrotec.ppfs_quest.util.ItemStackUtil;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuestService {
    private static final Logger log = LoggerFactory.getLogger(QuestService.class);
    private static QuestService instance;
    private final DataBaseService dataBase;

    private QuestService() {
        this.dataBase = DataBaseService.getInstance();
    }

    public static QuestService getInstance() {
        if(instance == null) {
            instance = new QuestService();
        }

        return instance;
    }

    public List<Quest> getQuests(int page, int pageSize) {
        List<Quest> quests = new ArrayList<>();

        // Pages are 1-based: page 2 with size 10 gives offset 10, which skips the first ten rows.
        int offset = (page - 1) * pageSize;

        try (ResultSet resultSet = dataBase.executeQuery(
                "SELECT * FROM quests LIMIT ? OFFSET ?",
                pageSize, offset)) {

            // If buildQuest throws partway, the quests already added stay in the list and are
            // returned.
            while (resultSet.next()) {
                quests.add(buildQuest(resultSet));
            }
        } catch (SQLException | IOException | ClassNotFoundException exception) {
            log.error("Не удалось получить квесты", exception);
            exception.printStackTrace();
        }

        return quests;
    }




    public Quest getQuest(int id) {
        try (ResultSet resultSet = dataBase.executeQuery("SELECT * FROM quests WHERE id = ?", id)) {

            // No row with that id gives null, the same result as a failed query.
            if (!resultSet.next()) {
                return null;
            }

            return buildQuest(resultSet);
        } catch (SQLException | IOException | ClassNotFoundException e) {
            log.error("Не удалось получить квест {}", id, e);
            return null;
        }
    }

    private Quest buildQuest(ResultSet resultSet) throws SQLException, IOException, ClassNotFoundException {
        Quest quest = new Quest();
        quest.setId(resultSet.getInt("id"));
        quest.setName(resultSet.getString("name"));
        // An unknown type name makes valueOf throw IllegalArgumentException, which none of the
        // catch blocks here handle, so it reaches the caller.
        quest.setType(QuestType.valueOf(resultSet.getString("type")));
        quest.deserializeTarget(resultSet.getString("target"));
        quest.setRequiredAmount(resultSet.getInt("required_amount"));
        quest.setIcon(ItemStackUtil.fromBase64(resultSet.getString("icon")));

        return quest;
    }

    public void addQuest(Quest quest) {
        String name = quest.getName();
        int required_amount = quest.getRequiredAmount();
        // The id is chosen by a separate query before the insert runs.
        int id = getFreeId();
        String type = quest.getType().name();

        try {
            String target = quest.serializeTarget();
            String icon = ItemStackUtil.toBase64(quest.getIcon());

            dataBase.executeUpdate("INSERT INTO quests (id, name, type, required_amount, target, icon) VALUES (?, ?, ?, ?, ?, ?)", id,
                    name, type, required_amount, target, icon);
        } catch (SQLException | IOException exception) {
            log.error("Не удалось добавить квест", exception);
        }
    }

    /**
     * For example, ids 1, 2 and 4 give 3, and ids 1, 2 and 3 give 4. Gaps below the smallest id
     * are not used, so ids 3 and 4 give 5.
     */
    private int getFreeId() {
        int newId = 0;

        // First id right after an existing one that has no successor
        try (ResultSet rs = dataBase.executeQuery("SELECT MIN(t1.id) + 1 AS next_id " +
                "FROM quests t1 " +
                "LEFT JOIN quests t2 ON t1.id + 1 = t2.id " +
                "WHERE t2.id IS NULL")) {

            if (rs.next()) {
                // On an empty table MIN yields SQL NULL, which getInt reads as 0.
                newId = rs.getInt("next_id");
            }

        } catch (SQLException exception) {
            log.error("Не удалось получить id", exception);
        }

        // Zero means the table is empty or the first query failed; the fallback returns the
        // highest id plus 1, or 1 for an empty table.
        if (newId == 0) {
            try (ResultSet rs = dataBase.executeQuery("SELECT COALESCE(MAX(id), 0) + 1 AS next_id FROM quests")) {

                if (rs.next()) {
                    newId = rs.getInt("next_id");
                }

            } catch (SQLException exception) {
                log.error("Не удалось получить id", exception);
            }
        }

        return newId;
    }
}
