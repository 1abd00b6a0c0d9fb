// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.models.menu;

import com.jalrotec.ppfs_libs.models.menu.slots.Slot;
import com.jalrotec.ppfs_libs.models.message.Message;
import com.jalrotec.ppfs_libs.models.message.Placeholders;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.HashMap;
import java.util.Map;

/** A chest menu of slots by index; a click in its inventory goes to that slot's OnClick. */
@Getter
public class Menu implements InventoryHolder {
    /** The plug-in whose server has the click listener already. */
    private static JavaPlugin listening;
    private final String id;
    private final Message title;
    private final int rows;
    private final JavaPlugin plugin;
    @Setter
    private Map<Integer, Slot> slots = new HashMap<>();
    private Inventory inventory;

    public Menu(String id, Message title, int rows, JavaPlugin plugin) {
        this.id = id;
        this.title = title;
        this.rows = rows;
        this.plugin = plugin;
        if (listening != plugin) {
            listening = plugin;
            Bukkit.getPluginManager().registerEvents(new ClickListener(), plugin);
        }
    }

    public void addSlot(int index, Slot slot) {
        slots.put(index, slot);
    }

    public void clearMenu() {
        slots.clear();
    }

    /** Renders every slot for the player into the menu's inventory and opens it. */
    public void updateInventory(Player player) {
        if (inventory == null) {
            inventory = Bukkit.createInventory(this, rows * 9, String.join(" ", title.getLines(new Placeholders())));
        }
        for (int index = 0; index < inventory.getSize(); index++) {
            Slot slot = slots.get(index);
            inventory.setItem(index, slot == null ? null : slot.toItemStack(player));
        }
        player.openInventory(inventory);
    }

    private static class ClickListener implements Listener {
        @EventHandler
        private void onClick(InventoryClickEvent event) {
            if (!(event.getInventory().getHolder() instanceof Menu menu)) return;
            Slot slot = menu.getSlots().get(event.getSlot());
            if (slot != null && slot.getListener() != null && slot.getListener().onClick(event)) {
                event.setCancelled(true);
            }
        }
    }
}
