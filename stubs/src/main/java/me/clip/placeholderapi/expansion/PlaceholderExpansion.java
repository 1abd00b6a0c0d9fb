// Stand-in for PlaceholderAPI: only the members that PPFS_Quest and the stand-in host call.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PlaceholderExpansion {
    public abstract @NotNull String getIdentifier();

    public abstract @NotNull String getAuthor();

    public abstract @NotNull String getVersion();

    /** By default an online player's request goes to onPlaceholderRequest. */
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        // Gives null for a non-Player without calling onPlaceholderRequest; PlaceholderAPI calls
        // it with null.
        return player instanceof Player online ? onPlaceholderRequest(online, params) : null;
    }

    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        return null;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
