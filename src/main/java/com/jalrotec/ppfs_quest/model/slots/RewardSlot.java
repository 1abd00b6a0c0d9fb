/*
 * Renders one reward as a menu item and lets the player claim it by clicking. The icon uses only
 * the reward item's material. toItemStack tags each rendered item with the reward id under the NBT
 * key reward, which getRewardId and isRewardSlot read back. A click re-checks the unlock rule and
 * the claimed state, then gives the reward through RewardService and rebuilds the menu.
 */
package com.jalrotec.ppfs_quest.model.slots;

import com.jalrotec.ppfs_libs.models.menu.slots.Slot;
import com.jalrotec.ppfs_libs.models.menu.slots.actions.OnClick;
import com.jalrotec.ppfs_libs.nbtapi.NBT;
import com.jalrotec.ppfs_quest.config.Messages;
import com.jalrotec.ppfs_quest.menu.QuestMenu;
import com.jalrotec.ppfs_quest.model.QuestPlayer;
import com.jalrotec.ppfs_quest.model.Reward;
import com.jalrotec.ppfs_quest.service.QuestPlayerService;
import com.jalrotec.ppfs_quest.service.RewardService;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RewardSlot extends Slot {
    private final QuestMenu menu;
    private Reward reward;
    private final QuestPlayerService progressService = QuestPlayerService.getInstance();

    public RewardSlot(Reward reward, QuestMenu menu) {
        this.reward = reward;
        this.menu = menu;
        this.setListener(clickReward(reward));
        this.fromItemStack(new ItemStack(reward.getItem().getType()));
    }

    @Override
    public ItemStack toItemStack(Player player) {
      ItemStack itemStack = super.toItemStack(player);
      NBT.modify(itemStack, nbt -> {
        nbt.setInteger("reward", reward.getId());
      });
      return itemStack;
    }

    private OnClick clickReward(Reward reward) {
        return event -> {
            Player player = (Player) event.getWhoClicked();
            QuestPlayer questPlayer = progressService.getPlayer(player.getUniqueId());
            if(questPlayer == null) return true;

            // quest the player must have reached before this reward can be claimed
            int unlockQuestId = (reward.getId() * 8 + 1);
            // Locked rewards are ignored without a message; for reward id 1 the player needs
            // questId 9 or higher.
            if (unlockQuestId > questPlayer.getQuestId()) return true;
            if (questPlayer.hasClaimedReward(reward.getId())) {
                Messages.getInstance().getReward_taken().send(player);
                return true;
            }
            RewardService.getInstance().giveReward(reward, player);
            // Rebuilding after the reward is given refreshes the text of every slot.
            menu.setup(questPlayer, player);
            return true;
        };
    }

    public static int getRewardId(ItemStack itemStack) {
      if (itemStack == null) return -1;
      return NBT.get(itemStack, nbt -> nbt.getInteger("reward"));
    }

    public static boolean isRewardSlot(ItemStack itemStack) {
      if (itemStack == null) return false;
      return NBT.get(itemStack, nbt -> nbt.hasTag("reward"));
    }
}
