// Stand-in host: does the game server's part for the plug-in and no more; it is not a game server.
package host;

import org.bukkit.Material;
import org.bukkit.block.BrewingStand;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import java.util.Arrays;
import java.util.HashMap;

/** Slots of stacks; the nested kinds are the player's, an anvil's, a brewing stand's and a crafting grid. */
class HostInventory implements Inventory {
    final String title;
    private final InventoryType type;
    private final InventoryHolder holder;
    private final ItemStack[] items;

    HostInventory(InventoryType type, InventoryHolder holder, int size, String title) {
        this.type = type;
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        // Keeps the given stack itself, so later changes to it show in the slot; Bukkit stores a
        // copy.
        items[index] = item == null || item.getType().isAir() ? null : item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public int firstEmpty() {
        return Arrays.asList(items).indexOf(null);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int index = 0; index < stacks.length; index++) {
            // Never merges into a similar stack: each stack takes a whole empty slot, where Bukkit
            // first fills matching stacks.
            if (firstEmpty() == -1) left.put(index, stacks[index]);
            else setItem(firstEmpty(), stacks[index].clone());
        }
        return left;
    }

    public InventoryType getType() {
        return type;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /** 36 slots; slot 0 is the main hand. */
    static class Players extends HostInventory implements PlayerInventory {
        Players() {
            // 36 slots and a null holder, where Bukkit's player inventory adds armour and off-hand
            // slots and has the player as holder.
            super(InventoryType.PLAYER, null, 36, "Inventory");
        }

        public ItemStack getItemInMainHand() {
            return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
        }

        public ItemStack[] getStorageContents() {
            return getContents();
        }
    }

    /** Slots 0 and 1 the inputs, 2 the result. */
    static class Anvil extends HostInventory implements AnvilInventory {
        Anvil(ItemStack left, ItemStack right, ItemStack result) {
            super(InventoryType.ANVIL, null, 3, "Anvil");
            setItem(0, left);
            setItem(1, right);
            setItem(2, result);
        }

        public ItemStack getFirstItem() {
            return getItem(0);
        }

        public ItemStack getSecondItem() {
            return getItem(1);
        }

        public ItemStack getResult() {
            return getItem(2);
        }
    }

    /** Slots 0 to 2 the bottles, 3 the ingredient, 4 the fuel; held by the stand's block. */
    static class Brewer extends HostInventory implements BrewerInventory {
        private final HostBlock stand;

        Brewer(HostBlock stand) {
            super(InventoryType.BREWING, null, 5, "Brewing Stand");
            this.stand = stand;
        }

        @Override
        public BrewingStand getHolder() {
            return (BrewingStand) stand.getState();
        }
    }

    /** Slot 0 the result, 1 to 9 the grid. */
    static class Crafting extends HostInventory implements CraftingInventory {
        Crafting(ItemStack result, ItemStack... matrix) {
            super(InventoryType.WORKBENCH, null, 10, "Crafting");
            setItem(0, result);
            for (int index = 0; index < matrix.length; index++) setItem(index + 1, matrix[index]);
        }

        public ItemStack[] getMatrix() {
            return Arrays.copyOfRange(getContents(), 1, 10);
        }

        public ItemStack getResult() {
            return getItem(0);
        }
    }
}
