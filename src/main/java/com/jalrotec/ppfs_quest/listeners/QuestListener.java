/*
 * Turns gameplay events into progress on each player's current quest. Most handlers look up the
 * QuestPlayer by UUID, load its Quest by id, return unless the quest type fits the event and the
 * target matches, then pass a count to processQuestProgress. Depending on the handler, targets
 * match by material, by NBT tag through sameItemStacks, by enchantment levels, or by EntityType.
 * Brewing takes two events in order: a click in a stand's FUEL or CRAFTING slot records the player
 * in brewingStandOwners, and that stand's next BrewEvent removes the record and credits the
 * potions.
 */
package com.jalrotec.ppfs_quest.listeners;

import com.jalrotec.ppfs_libs.nbtapi.NBT;
import com.jalrotec.ppfs_libs.nbtapi.NBTType;
import com.jalrotec.ppfs_libs.nbtapi.iface.ReadWriteNBT;
import com.jalrotec.ppfs_quest.config.Messages;
import com.jalrotec.ppfs_quest.model.Quest;
import com.jalrotec.ppfs_quest.model.QuestPlayer;
import com.jalrotec.ppfs_quest.model.QuestType;
import com.jalrotec.ppfs_quest.service.QuestPlayerService;
import com.jalrotec.ppfs_quest.service.QuestService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.BrewingStand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.ItemStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuestListener implements Listener {

    private static final Logger log = LoggerFactory.getLogger(QuestListener.class);
    private final QuestService questService = QuestService.getInstance();
    private final QuestPlayerService progressService = QuestPlayerService.getInstance();

    /**
     * Each brewing stand maps to the last player who clicked its FUEL or CRAFTING slot. The next
     * brew of the stand removes its entry. onPotionBrew looks stands up through a fresh
     * getState(), so a match depends on BrewingStand equality.
     */
    private final HashMap<BrewingStand, UUID> brewingStandOwners = new HashMap<>();

    /**
     * Adds amount through addProgress; when that returns true the player is sent the
     * ready-to-complete message and true is returned. Every call site in this class ignores the
     * result.
     */
    private boolean processQuestProgress(QuestPlayer player, int amount) {
        boolean isNext = progressService.addProgress(player, amount);
        if(isNext) {
            Messages.getInstance().getReady_to_complete().send(player.getUuid());
            return true;
        }
        return false;
    }

    /**
     * Matches two stacks by material, then by their NBT tag compounds. Display name, lore,
     * enchantments, item flags, damage and repair cost are removed from the first tag, and every
     * key left there must exist in the second with an equal value. Keys that only the second stack
     * has are never looked at, so argument order matters and callers pass the quest target first.
     */
    private boolean sameItemStacks(ItemStack itemStack1, ItemStack itemStack2) {
        if (itemStack1.getType() != itemStack2.getType()) return false;

        ReadWriteNBT nbt1 = NBT.itemStackToNBT(itemStack1);

        log.debug("nbt1: {}", nbt1.toString());
        // getOrCreateCompound gives a tagless stack an empty compound, so a target with no tag
        // keys matches every stack of its material.
        nbt1 = nbt1.getOrCreateCompound("tag");

        ReadWriteNBT nbt2 = NBT.itemStackToNBT(itemStack2);
        log.debug("nbt2: {}", nbt2.toString());

        nbt2 = nbt2.getOrCreateCompound("tag");



        if (nbt1 != null && nbt2 != null) {
            //Remove Tags
            nbt1.removeKey("Name");
            nbt1.removeKey("Lore");
            nbt1.removeKey("Enchantments");
            nbt1.removeKey("ItemFlags");
            nbt1.removeKey("Damage");
            nbt1.removeKey("RepairCost");

            nbt2.removeKey("Name");
            nbt2.removeKey("Lore");
            nbt2.removeKey("Enchantments");
            nbt2.removeKey("ItemFlags");
            nbt2.removeKey("Damage");
            nbt1.removeKey("RepairCost");

            // Example: if the target's tag keeps only one int key set to 5, a broken item whose
            // tag has that key at 5 plus other custom keys matches, while one holding 6 or lacking
            // the key does not.
            for (String key : nbt1.getKeys()) {
                if (!nbt2.hasTag(key)) {
                    log.debug("no tag in nbt2: {}", key);
                    return false;
                }
                // The type comes from the first tag only, and the second tag's value is then read
                // with the getter for that type.
                NBTType type = nbt1.getType(key);
                if (!compareNBTValues(key, nbt1, nbt2, type)) {
                    log.debug("{}: {} != {}", key, nbt1.getString(key), nbt2.getString(key));
                    return false;
                }
            }

            return true;
        }
        // Not reached: a stack without a tag compound gets an empty one above, so it has no keys.
        if(nbt1 == null && nbt2 == null) return true;

        log.debug("nbt1 tags: {}", nbt1);
        log.debug("nbt2 tags: {}", nbt2);
        return false;
    }

    /**
     * Compares one key of both compounds using the getter for the given type: boxed equals for
     * numbers and strings, Arrays.equals for the three array types, and the compound's own equals
     * for nested compounds. Any type without a case counts as unequal, so a target key of such a
     * type makes sameItemStacks fail.
     */
    private boolean compareNBTValues(String key, ReadWriteNBT nbt1, ReadWriteNBT nbt2, NBTType type) {
        boolean equals;

        switch (type) {
            case NBTTagByte:
                log.debug("Comparing NBTTagByte: key={}, value1={}, value2={}", key, nbt1.getByte(key), nbt2.getByte(key));
                equals = nbt1.getByte(key).equals(nbt2.getByte(key));
                break;

            case NBTTagCompound:
                ReadWriteNBT compound1 = nbt1.getCompound(key);
                ReadWriteNBT compound2 = nbt2.getCompound(key);
                log.debug("Comparing NBTTagCompound: key={}, value1={}, value2={}", key, compound1, compound2);
                // Nested compounds are compared whole; the key removal in sameItemStacks acts only
                // on the top level, so nothing inside them is skipped.
                equals = compound1 != null && compound1.equals(compound2);
                break;

            case NBTTagDouble:
                log.debug("Comparing NBTTagDouble: key={}, value1={}, value2={}", key, nbt1.getDouble(key), nbt2.getDouble(key));
                // Double.equals compares bit patterns, so NaN matches NaN but 0.0 and -0.0 differ;
                // the Float case behaves the same way.
                equals = nbt1.getDouble(key).equals(nbt2.getDouble(key));
                break;

            case NBTTagFloat:
                log.debug("Comparing NBTTagFloat: key={}, value1={}, value2={}", key, nbt1.getFloat(key), nbt2.getFloat(key));
                equals = nbt1.getFloat(key).equals(nbt2.getFloat(key));
                break;

            case NBTTagInt:
                log.debug("Comparing NBTTagInt: key={}, value1={}, value2={}", key, nbt1.getInteger(key), nbt2.getInteger(key));
                equals = nbt1.getInteger(key).equals(nbt2.getInteger(key));
                break;

            case NBTTagLong:
                log.debug("Comparing NBTTagLong: key={}, value1={}, value2={}", key, nbt1.getLong(key), nbt2.getLong(key));
                equals = nbt1.getLong(key).equals(nbt2.getLong(key));
                break;

            case NBTTagString:
                log.debug("Comparing NBTTagString: key={}, value1={}, value2={}", key, nbt1.getString(key), nbt2.getString(key));
                equals = nbt1.getString(key).equals(nbt2.getString(key));
                break;

            case NBTTagByteArray:
                log.debug("Comparing NBTTagByteArray: key={}, value1={}, value2={}", key, Arrays.toString(nbt1.getByteArray(key)), Arrays.toString(nbt2.getByteArray(key)));
                equals = Arrays.equals(nbt1.getByteArray(key), nbt2.getByteArray(key));
                break;

            case NBTTagIntArray:
                log.debug("Comparing NBTTagIntArray: key={}, value1={}, value2={}", key, Arrays.toString(nbt1.getIntArray(key)), Arrays.toString(nbt2.getIntArray(key)));
                equals = Arrays.equals(nbt1.getIntArray(key), nbt2.getIntArray(key));
                break;

            case NBTTagLongArray:
                log.debug("Comparing NBTTagLongArray: key={}, value1={}, value2={}", key, Arrays.toString(nbt1.getLongArray(key)), Arrays.toString(nbt2.getLongArray(key)));
                equals = Arrays.equals(nbt1.getLongArray(key), nbt2.getLongArray(key));
                break;

            case NBTTagShort:
                log.debug("Comparing NBTTagShort: key={}, value1={}, value2={}", key, nbt1.getShort(key), nbt2.getShort(key));
                equals = nbt1.getShort(key).equals(nbt2.getShort(key));
                break;

            default:
                log.debug("Unknown NBTType: key={}, type={}", key, type);
                equals = false;
                break;
        }

        return equals;
    }

    /**
     * MONITOR priority with ignoreCancelled runs after other listeners and only for breaks that no
     * listener cancelled. Each matching block adds 1.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onBlockBreak(BlockBreakEvent event) {
        QuestPlayer progress = progressService.getPlayer(event.getPlayer().getUniqueId());

        if(progress == null) return;

        Quest quest = questService.getQuest(progress.getQuestId());

        if(quest == null || quest.getType() != QuestType.BREAK_BLOCKS) return;

        // The pattern both checks and binds the target; a quest whose target is not an ItemStack
        // is skipped.
        if(!(quest.getTarget() instanceof ItemStack target)) return;

        // Only the material is compared here; the target's NBT and enchantments play no part for
        // block quests.
        if(target.getType() != event.getBlock().getType()) return;

        processQuestProgress(progress, 1);

    }
    /**
     * Counts one broken item when it matches the target by material and remaining NBT tag and
     * carries at least the target's enchantment levels.
     */
    @EventHandler
    private void onItemBreak(PlayerItemBreakEvent event) {
        QuestPlayer progress = progressService.getPlayer(event.getPlayer().getUniqueId());

        if(progress == null) return;

        Quest quest = questService.getQuest(progress.getQuestId());
        if(quest == null || quest.getType() != QuestType.BREAK_ITEMS) return;

        if(!(quest.getTarget() instanceof ItemStack target)) return;

        if(!sameItemStacks(target, event.getBrokenItem())) return;

        if(!areEnchantmentsSufficient(target, event.getBrokenItem())) return;

        processQuestProgress(progress, 1);
    }

    @EventHandler
    private void onItemCraft(CraftItemEvent event) {
        // getWhoClicked is a HumanEntity; only players go on.
        if(!(event.getWhoClicked() instanceof Player)) return;

        QuestPlayer progress = progressService.getPlayer(event.getWhoClicked().getUniqueId());

        if(progress == null) return;

        Quest quest = questService.getQuest(progress.getQuestId());
        if(quest == null || quest.getType() != QuestType.CRAFT_ITEMS) return;

        // The clicked result slot holds one craft's output; its amount is the per-craft count used
        // below.
        ItemStack craftedItem = event.getCurrentItem();
        if(craftedItem == null) return;

        if(!(quest.getTarget()instanceof ItemStack target)) return;

        if(!sameItemStacks(target, craftedItem)) return;

        int craftedAmount = calculateCraftedAmount(event, craftedItem);

        processQuestProgress(progress, craftedAmount);
    }

    /**
     * A plain click counts one craft's output. A shift-click multiplies it by the smallest non-air
     * ingredient stack. For example, stacks of 5 and 12 with 4 results per craft give 5 × 4 = 20.
     * This assumes one item is used per filled slot per craft. Only as many crafts count as
     * have room for their results in the player's inventory.
     */
    private int calculateCraftedAmount(CraftItemEvent event, ItemStack craftedItem) {
        if(!event.isShiftClick()) return craftedItem.getAmount();

        int resultPerCraft = craftedItem.getAmount();
        ItemStack[] matrix = event.getInventory().getMatrix();

        // With no matrix to inspect, one craft's output is counted.
        if(matrix == null || matrix.length == 0) return resultPerCraft;

        int maxFullCrafts = Integer.MAX_VALUE;
        for(ItemStack ingredient : matrix) {
            if(ingredient != null && ingredient.getType() != Material.AIR) {
                maxFullCrafts = Math.min(maxFullCrafts, ingredient.getAmount());
            }
        }

        // A grid of only air leaves the sentinel untouched; it becomes 0 crafts rather than an
        // unbounded count.
        if(maxFullCrafts == Integer.MAX_VALUE) maxFullCrafts = 0;

        // Room is counted over main storage slots only: an empty slot holds a full max stack and a
        // similar stack holds its remainder. Example: two empty slots with max 64 and a similar
        // stack of 60 give 132, which at 4 results per craft allows 33 crafts.
        int space = 0;
        for(ItemStack stack : event.getWhoClicked().getInventory().getStorageContents()) {
            if(stack == null || stack.getType().isAir()) space += craftedItem.getMaxStackSize();
            else if(stack.isSimilar(craftedItem)) space += craftedItem.getMaxStackSize() - stack.getAmount();
        }
        // Integer division floors, so a craft whose results would not all fit is not counted.
        maxFullCrafts = Math.min(maxFullCrafts, space / resultPerCraft);

        return maxFullCrafts * resultPerCraft;
    }

    /**
     * getKiller is null unless a player made the kill, so only player kills of the target
     * EntityType count, one per death.
     */
    @EventHandler
    private void onEntityKill(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();

        if(killer == null) return;

        QuestPlayer progress = progressService.getPlayer(killer.getUniqueId());

        if(progress == null) return;

        Quest quest = questService.getQuest(progress.getQuestId());

        if(quest == null || quest.getType() != QuestType.KILL_MOBS) return;

        if(!(quest.getTarget() instanceof EntityType target)) return;

        if(target != event.getEntityType()) return;

        processQuestProgress(progress, 1);
    }

    /**
     * Counts taking a result out of an anvil for enchant quests. Only the target's enchantments
     * are consulted, not its material or tag: the result must reach every target level, and at
     * least one target enchantment must be higher on the result than on one of the two inputs.
     */
    @EventHandler
    public void onAnvilResultClick(InventoryClickEvent event) {

        if (!(event.getInventory() instanceof AnvilInventory anvil)) return;

        if (event.getSlotType() != InventoryType.SlotType.RESULT) return;
        if (event.getCurrentItem() == null) return;

        QuestPlayer progress = progressService.getPlayer(event.getWhoClicked().getUniqueId());
        if (progress == null) return;

        Quest quest = questService.getQuest(progress.getQuestId());
        if (quest == null || quest.getType() != QuestType.ENCHANT_ITEMS) return;

        if (!(quest.getTarget() instanceof ItemStack target)) return;

        ItemStack result = anvil.getResult();
        ItemStack left = anvil.getFirstItem();
        ItemStack right = anvil.getSecondItem();

        if (left == null || right == null) return;
        if (result == null) return;
        if (result.getType() == Material.AIR) return;

        // The clicked stack must equal the anvil's current result, so the checks below run on the
        // item actually being taken.
        if (!result.equals(event.getCurrentItem())) return;

        Map<Enchantment, Integer> leftEnchantments = left.getEnchantments();
        Map<Enchantment, Integer> rightEnchantments = right.getEnchantments();
        Map<Enchantment, Integer> resultEnchantments = result.getEnchantments();

        Map<Enchantment, Integer> targetEnchantments = target.getEnchantments();

        // alle Target-Enchants müssen im Ergebnis-Level >= Ziel-Level haben
        boolean meetsTarget = true;
        for (Map.Entry<Enchantment, Integer> entry : targetEnchantments.entrySet()) {
            Enchantment enchant = entry.getKey();
            int requiredLevel = entry.getValue();
            int resultLevel = resultEnchantments.getOrDefault(enchant, 0);
            if (resultLevel < requiredLevel) {
                meetsTarget = false;
                break;
            }
        }
        if (!meetsTarget) return;

        // mindestens ein Enchantment muss verbessert sein (Ergebnis-Level > mindestens einem Input)
        boolean improved = false;
        // Example: target Sharpness 3 with inputs at 2 and 2 and a result at 3 counts, since 3
        // exceeds 2. Because of the OR, levels 3, 0 and 3 for left, right and result also count. A
        // target with no enchantments leaves improved false and never progresses here.
        for (Map.Entry<Enchantment, Integer> entry : targetEnchantments.entrySet()) {
            Enchantment enchant = entry.getKey();
            int leftLevel = leftEnchantments.getOrDefault(enchant, 0);
            int rightLevel = rightEnchantments.getOrDefault(enchant, 0);
            int resultLevel = resultEnchantments.getOrDefault(enchant, 0);

            if (resultLevel > leftLevel || resultLevel > rightLevel) {
                improved = true;
                break;
            }
        }

        if (!improved) return;

        // Progress equals the result stack's amount.
        processQuestProgress(progress, result.getAmount());
    }

    /**
     * Counts items enchanted at an enchanting table. MONITOR with ignoreCancelled means only
     * enchantments that no listener cancelled are counted.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onItemEnchant(EnchantItemEvent event) {
        QuestPlayer progress = progressService.getPlayer(event.getEnchanter().getUniqueId());
        if(progress == null) return;

        Quest quest = questService.getQuest(progress.getQuestId());
        if(quest == null || quest.getType() != QuestType.ENCHANT_ITEMS) return;

        ItemStack enchantedItem = event.getItem().clone();

        if(!(quest.getTarget() instanceof ItemStack target)) return;

        // The match runs before the enchantments are added, which makes no difference because
        // sameItemStacks drops the target's Enchantments key anyway.
        if(!sameItemStacks(target, enchantedItem)) {
            return;
        }

        // getEnchantsToAdd holds the enchantments this event applies. They are added to a copy of
        // the event's item so the level check sees the final levels; the table enchants the item.
        enchantedItem.addUnsafeEnchantments(event.getEnchantsToAdd());

        if(!areEnchantmentsSufficient(target, enchantedItem)) {
            return;
        }

        processQuestProgress(progress, enchantedItem.getAmount());
    }

    /**
     * Every enchantment on target must appear on item at the same or a higher level, and
     * extra enchantments are allowed. A target with no enchantments always passes.
     */
    private boolean areEnchantmentsSufficient(ItemStack target, ItemStack item) {
        Map<Enchantment, Integer> itemEnchants = item.getEnchantments();
        Map<Enchantment, Integer> requiredEnchants = target.getEnchantments();

        for (Map.Entry<Enchantment, Integer> entry : requiredEnchants.entrySet()) {
            // A missing enchantment reads as level 0. Example: target Unbreaking 2 passes an item
            // with Unbreaking 3 and Mending 1 but fails one with Unbreaking 1 or none.
            if (itemEnchants.getOrDefault(entry.getKey(), 0) < entry.getValue()) {
                log.debug("{} {}", entry.getKey(), entry.getValue());
                return false;
            }
        }
        return true;
    }

    /**
     * Records the player behind the most recent FUEL or CRAFTING slot click on each stand and
     * overwrites any earlier clicker; clicks on other slots leave the entry unchanged. Non-player
     * clickers and inventories without a holder are ignored.
     */
    @EventHandler
    private void onBrewingInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (event.getInventory().getType() != InventoryType.BREWING) return;

        // The BREWING type check above is what lets this cast succeed.
        BrewerInventory brewerInventory = (BrewerInventory) event.getInventory();
        BrewingStand brewingStand = brewerInventory.getHolder();

        if (brewingStand != null) {
            if (event.getSlotType() == InventoryType.SlotType.FUEL ||
                    event.getSlotType() == InventoryType.SlotType.CRAFTING) {
                brewingStandOwners.put(brewingStand, player.getUniqueId());
            }
        }
    }

    @EventHandler
    private void onPotionBrew(BrewEvent event) {
        BrewingStand brewingStand = (BrewingStand) event.getBlock().getState();

        // Removing rather than reading means one recorded click pays for a single brew; without a
        // new click, the next brew finds no owner.
        UUID playerUUID = brewingStandOwners.remove(brewingStand);
        if (playerUUID == null) return;

        Player player = Bukkit.getPlayer(playerUUID);
        // An offline owner earns nothing.
        if (player == null) return;

        QuestPlayer progress = progressService.getPlayer(player.getUniqueId());
        if (progress == null) return;

        Quest quest = questService.getQuest(progress.getQuestId());
        if (quest == null || quest.getType() != QuestType.BREW_POTIONS) return;

        int amount = 0;
        // Every potion-material stack in the stand's inventory counts by its amount: three filled
        // potion slots give 3, and ingredient or fuel items fail isPotion.
        for (ItemStack brewedItem : event.getContents().getContents()) {
            if (brewedItem != null && !brewedItem.getType().isAir()
                    && isPotion(brewedItem)) {
                amount += brewedItem.getAmount();
            }
        }

        processQuestProgress(progress, amount);
    }

    /**
     * Matches by material only, so any plain, splash or lingering potion counts whatever its
     * effect.
     */
    private boolean isPotion(ItemStack itemStack) {
        return switch (itemStack.getType()) {
            case POTION, LINGERING_POTION, SPLASH_POTION -> true;
            default -> false;
        };
    }
}
