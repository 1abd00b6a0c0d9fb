// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.models.message;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import java.util.List;
import java.util.UUID;

/** A text of one or more lines, sent line by line. */
public class Message {
    private final List<String> lines;

    public Message(List<String> lines) {
        this.lines = List.copyOf(lines);
    }

    public List<String> getLines(Placeholders placeholders) {
        return lines.stream().flatMap(line -> placeholders.apply(line).stream()).toList();
    }

    public void send(CommandSender sender) {
        send(sender, new Placeholders());
    }

    public void send(CommandSender sender, Placeholders placeholders) {
        getLines(placeholders).forEach(sender::sendMessage);
    }

    /** Nothing is sent when the player is offline. */
    public void send(UUID player) {
        Player online = Bukkit.getPlayer(player);
        if (online != null) send(online);
    }
}
