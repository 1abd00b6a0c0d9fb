// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

import java.util.UUID;

public interface Server {
    /** The online player with this id, or null. */
    Player getPlayer(UUID id);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    CommandSender getConsoleSender();

    PluginManager getPluginManager();

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
