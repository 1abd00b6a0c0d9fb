// Stand-in host: does the game server's part for the plug-in and no more; it is not a game server.
package host;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** A player known to the host by name; what it is told is printed as [NAME] text. */
@Getter
public class HostPlayer implements Player {
    private final Host host;
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new HostInventory.Players();
    @Setter
    private boolean op;
    @Setter
    private boolean online;
    /** The inventory that the player has open, or null. */
    private Inventory openInventory;

    HostPlayer(Host host, String name) {
        this.host = host;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public Player getKiller() {
        // Always null here, where Bukkit gives the player who last killed this one.
        return null;
    }

    public void sendMessage(String message) {
        host.print("[" + name + "] " + message);
    }

    /** A permission that plugin.yml leaves out, or gives default op, is an operator's. */
    public boolean hasPermission(String permission) {
        String given = host.permissionDefault(permission);
        return given.equals("true") || op && !given.equals("false");
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }
}
