// Stand-in host: does the game server's part for the plug-in and no more; it is not a game server.
package host;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.BrewingStand;

/** A placed block; a brewing stand has its inventory, and its states are equal to each other. */
class HostBlock implements Block {
    private final Material type;
    final HostInventory.Brewer inventory;

    HostBlock(Material type) {
        this.type = type;
        this.inventory = type == Material.BREWING_STAND ? new HostInventory.Brewer(this) : null;
    }

    public Material getType() {
        return type;
    }

    public BlockState getState() {
        return inventory == null ? new State(this) : new StandState(this);
    }

    record State(HostBlock block) implements BlockState {
    }

    record StandState(HostBlock block) implements BrewingStand {
        public HostInventory.Brewer getInventory() {
            return block.inventory;
        }
    }
}
