/*
 * Owns the plug-in's one JDBC connection. The constructor opens it and creates the players, quests
 * and rewards tables. Every query or update then goes through prepare, which binds the given
 * values to the placeholders in order. A failure to open becomes an unchecked exception that
 * leaves the constructor, and so onEnable. Later SQLExceptions are thrown on to the callers, and
 * close runs once, on disable.
 */
package com.jalrotec.ppfs_quest.service;

import com.jalrotec.ppfs_quest.PPFS_Quest;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lazily created singleton over one SQLite connection to database.db in the data folder. The
 * tables are created on first use when missing. Values are always bound as parameters.
 */
public class DataBaseService {
    private static final Logger log = LoggerFactory.getLogger(DataBaseService.class);
    private static DataBaseService instance;
    /**
     * Shared by every call and never reopened, so after close any further call fails with an
     * SQLException.
     */
    private final Connection connection;

    private DataBaseService() {
        File file = new File(PPFS_Quest.getInstance().getDataFolder(), "database.db");
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS players (player_id TEXT PRIMARY KEY, " +
                        "quest_id INTEGER, progress INTEGER, skip_quest INTEGER, rewards_claimed TEXT)");
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS quests (id INTEGER PRIMARY KEY, name TEXT, " +
                        "type TEXT, required_amount INTEGER, target TEXT, icon TEXT)");
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS rewards (id INTEGER PRIMARY KEY, items TEXT)");
            }
        } catch (SQLException exception) {
            throw new IllegalStateException("Не удалось открыть базу данных " + file, exception);
        }
    }

    public static DataBaseService getInstance() {
        if(instance == null) {
            instance = new DataBaseService();
        }

        return instance;
    }

    /**
     * The statement closes together with the returned ResultSet, so callers close only that.
     */
    public ResultSet executeQuery(String sql, Object... values) throws SQLException {
        PreparedStatement statement = prepare(sql, values);
        statement.closeOnCompletion();
        return statement.executeQuery();
    }

    public int executeUpdate(String sql, Object... values) throws SQLException {
        try (PreparedStatement statement = prepare(sql, values)) {
            return statement.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters count from 1, so values[0] fills the first placeholder. E.g.
            // executeQuery("SELECT * FROM rewards WHERE id = ?", 3) sets parameter 1 to 3, and the
            // number of values must match the placeholders.
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    public void close() {
        try {
            // A failure is only logged, so onDisable always reaches its last line.
            connection.close();
        } catch (SQLException exception) {
            log.error("Не удалось закрыть базу данных", exception);
        }
    }
}
