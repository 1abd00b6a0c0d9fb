/*
 * Renders one quest as a menu item and handles clicks that hand in items. toItemStack tags each
 * rendered item with the quest id under the NBT key questId, which getQuestId and isQuestSlot read
 * back from a bare ItemStack. A click on the player's current BRING_ITEMS quest removes matching
 * items from their inventory, up to the amount still required. It adds that count through
 * QuestPlayerService and rebuilds the owning QuestMenu. getPlaceholders supplies the type, target,
 * progress, requirement, title, skip count and enchantment lines used in the slot's text.
 */
package com.jalrotec.ppfs_quest.model.slots;

import com.jalrotec.ppfs_libs.models.menu.slots.Slot;
import com.jalrotec.ppfs_libs.models.menu.slots.actions.OnClick;
import com.jalrotec.ppfs_libs.models.message.Placeholders;
import com.jalrotec.ppfs_libs.nbtapi.NBT;
import com.jalrotec.ppfs_quest.config.Messages;
import com.jalrotec.ppfs_quest.menu.QuestMenu;
import com.jalrotec.ppfs_quest.model.Quest;
import com.jalrotec.ppfs_quest.model.QuestPlayer;
import com.jalrotec.ppfs_quest.model.QuestType;
import com.jalrotec.ppfs_quest.service.LocalizeService;
import com.jalrotec.ppfs_quest.service.QuestPlayerService;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class QuestSlot extends Slot {
    /**
     * Static, so every slot shares it; it is fetched once when the class loads.
     */
    private final static QuestPlayerService progressService;

    static {
        progressService = QuestPlayerService.getInstance();
    }

    private final QuestMenu menu;
    private Quest quest;


    public QuestSlot(Quest quest, QuestMenu menu) {
        this.menu = menu;
        this.quest = quest;
        this.fromItemStack(quest.getIcon());
        this.setAmount(1);
        this.setDisplayName(Messages.getInstance().getQuest_title());
        this.setListener(clickQuest(quest));
    }

    @Override
    public ItemStack toItemStack(Player player) {
      ItemStack itemStack = super.toItemStack(player);
      NBT.modify(itemStack, nbt -> {
        nbt.setInteger("questId", quest.getId());
      });
      return itemStack;
    }

    public static int getQuestId(ItemStack itemStack) {
      // -1 is returned when there is no item.
      if (itemStack == null) return -1;
      return NBT.get(itemStack, nbt -> nbt.getInteger("questId"));
    }

    public static boolean isQuestSlot(ItemStack itemStack) {
      if (itemStack == null) return false;
      return NBT.get(itemStack, nbt -> nbt.hasTag("questId"));
    }

    private OnClick clickQuest(Quest quest) {
        return event -> {
            Player player = (Player) event.getWhoClicked();
            // Clicks on other quest types, from players with no stored state, or on any quest
            // other than the current one are ignored.
            if (quest.getType() != QuestType.BRING_ITEMS) return true;
            QuestPlayer progress = progressService.getPlayer(player.getUniqueId());
            if (progress == null) return true;
            if (quest.getId() != progress.getQuestId()) return true;

            // Caps removal at what is still missing: with 64 required and progress 20, at most 44
            // items are taken.
            int maxAmount = quest.getRequiredAmount() - progress.getProgress();
            // The target is cast to ItemStack, so a BRING_ITEMS quest needs an ItemStack target.
            int amount = removeItemsByItemStack(player.getInventory(), (ItemStack) quest.getTarget(), maxAmount);
            boolean isNext = progressService.addProgress(progress, amount);
            if(isNext) {
                Messages.getInstance().getReady_to_complete().send(player);
            }
            // Rebuilds the menu so that the new progress appears at once.
            menu.setup(progress, player);
            return true;
        };
    }

    private String getTranslation(Object target) {
        if (target instanceof ItemStack) {
            return LocalizeService.getInstance().getTranslation(((ItemStack) target).getType());
        } else if (target instanceof EntityType) {
            return LocalizeService.getInstance().getTranslation((EntityType) target);
        }
        // Any other kind of target gets an empty name.
        return "";
    }

    public Placeholders getPlaceholders(HumanEntity player) {
        Placeholders placeholders = new Placeholders();
        Object target = quest.getTarget();

        QuestPlayer questPlayer = progressService.getPlayer(player.getUniqueId());

        placeholders.add("quest_type", quest.getType().getTranslation());
        placeholders.add("quest_target", getTranslation(target));
        placeholders.add("quest_progress", String.valueOf(questPlayer.getProgress()));
        placeholders.add("quest_requirement", String.valueOf(quest.getRequiredAmount()));
        placeholders.add("quest_title", quest.getName());
        placeholders.add("quest_skip", String.valueOf(questPlayer.getSkipQuest()));
        placeholders.add("enchantments", getTranslations(target));
        return placeholders;
    }

    private List<String> getTranslations(Object target) {
        if (target instanceof ItemStack) {
            Map<Enchantment, Integer> enchantments = ((ItemStack) target).getEnchantments();

            // Without enchantments the list holds one space string instead of being empty.
            if (enchantments.isEmpty()) return List.of(" ");
            return enchantsToString(enchantments);
        }
        return List.of(" ");
    }

    private List<String> enchantsToString(Map<Enchantment, Integer> enchants) {
        return enchants.entrySet().stream().map(entry -> {
            String enchantName = LocalizeService.getInstance().getTranslation(entry.getKey());
            // Level 3 is looked up as enchantment.level.3. A missing name falls back to the
            // enchantment's key and a missing level to the plain number, so the line reads as that
            // key followed by 3.
            String enchantLevel = LocalizeService.getInstance().getTranslation(String.format("enchantment.level.%s", entry.getValue()));

            if (enchantName == null) enchantName = entry.getKey().getKey().getKey();
            if (enchantLevel == null) enchantLevel = String.valueOf(entry.getValue());

            return enchantName + " " + enchantLevel;
        }).toList();
    }

    /**
     * Scans the slots in order until maxAmount is reached. With maxAmount 10 and stacks of 6 and
     * then 8, the first stack is cleared (6), and the second is reduced from 8 to 4 because 6 + 8
     * > 10. A maxAmount of 0 or less removes nothing.
     */
    private static int removeItemsByItemStack(Inventory inventory, ItemStack targetItem, int maxAmount) {
        int totalAmountRemoved = 0;

        for (int i = 0; i < inventory.getSize() && totalAmountRemoved < maxAmount; i++) {
            ItemStack item = inventory.getItem(i);

            if (item != null && isSameItemStack(item, targetItem)) {
                int itemAmount = item.getAmount();

                if (totalAmountRemoved + itemAmount > maxAmount) {
                    int amountToRemove = maxAmount - totalAmountRemoved;
                    item.setAmount(itemAmount - amountToRemove);
                    totalAmountRemoved += amountToRemove;
                } else {
                    totalAmountRemoved += itemAmount;
                    inventory.setItem(i, null);
                }
            }
        }

        return totalAmountRemoved;
    }

    /**
     * Compares material and item meta only, so stack size does not affect the match.
     */
    private static boolean isSameItemStack(ItemStack item1, ItemStack item2) {
        if (item1.getType() != item2.getType()) {
            return false;
        }

        if (!item1.getItemMeta().equals(item2.getItemMeta())) {
            return false;
        }

        return true;
    }

}
