/*
 * Base for the end-to-end tests. Before each test it boots a Host over the compiled classes with a
 * new temporary data folder, then makes the test player an operator and joins them. After each
 * test it stops the host. Tests drive the server through text verbs given to run, which gathers
 * everything printed. They read the plug-in's saved state straight from database.db with a
 * separate JDBC connection.
 */
package com.jalrotec.ppfs_quest;

import host.Host;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in from target/classes in the stand-in host, as the host starts its jar, with
 * Alice, an operator, online. Each start loads the plug-in's classes anew.
 */
abstract class HostTest {
    /**
     * Printed when a quest is completed; tests look for it in run's output to see that progress
     * reached the required amount.
     */
    static final String READY = "[Alice] Квест выполнен! Открыт следующий квест.";
    @TempDir
    File dataFolder;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(new File("target/classes"), dataFolder);
        run("op Alice", "join Alice");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    void restart() throws Exception {
        // The data folder is kept across the stop and start, so a restart keeps database.db and
        // any edited file; this is how tests check what survives.
        stop();
        start();
    }

    List<String> run(String... verbs) {
        List<String> printed = new ArrayList<>();
        for (String verb : verbs) {
            printed.addAll(host.run(verb));
        }
        return printed;
    }

    PlayerInventory inventory() {
        return host.player("Alice").getInventory();
    }

    /** Puts a new stack ("MATERIAL [AMOUNT] [ENCHANTMENT:LEVEL…]") into Alice's main hand. */
    void hand(String item) {
        // Clearing slot 0 first leaves the main hand empty for the stack that give adds.
        inventory().setItem(0, null);
        run("give Alice " + item);
    }

    List<String> addQuest(String hand, String form) {
        hand(hand);
        return run("cmd Alice quest add " + form);
    }

    /** Alice's quest id and progress as saved. */
    String state() throws SQLException {
        return sql("SELECT quest_id, progress FROM players");
    }

    /** Runs SQL on the plug-in's database; a query gives the values of its rows joined by ':'. */
    String sql(String sql) throws SQLException {
        // A second connection to the same file, so it sees only what the plug-in's connection has
        // already written.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder, "database.db"));
             Statement statement = connection.createStatement()) {
            List<String> values = new ArrayList<>();
            // execute returns true only for a statement that has a result set, so an UPDATE or
            // DELETE gives the empty string.
            if (statement.execute(sql)) {
                ResultSet rows = statement.getResultSet();
                while (rows.next()) {
                    // Columns of all rows are flattened into one list, e.g. rows (1, A) and (2, B)
                    // give "1:A:2:B".
                    for (int column = 1; column <= rows.getMetaData().getColumnCount(); column++) {
                        values.add(rows.getString(column));
                    }
                }
            }
            return String.join(":", values);
        }
    }
}
