/*
 * Builds one page of a chest menu that shows quests and rewards for a single player, laid out by a
 * fixed character grid. The constructor loads the services and the shared locked-quest icon, then
 * calls setup. setup fetches up to 40 quests and 5 rewards for the page and turns each into a slot
 * according to the player's questId. autoFillDynamic then places those slots in order. QuestSlot
 * and RewardSlot clicks call setup again, so the same menu instance is rebuilt in place.
 */
package com.jalrotec.ppfs_quest.menu;

import com.jalrotec.ppfs_libs.models.menu.Menu;
import com.jalrotec.ppfs_libs.models.menu.slots.Slot;
import com.jalrotec.ppfs_libs.models.message.Message;
import com.jalrotec.ppfs_quest.PPFS_Quest;
import com.jalrotec.ppfs_quest.config.Messages;
import com.jalrotec.ppfs_quest.model.Quest;
import com.jalrotec.ppfs_quest.model.QuestPlayer;
import com.jalrotec.ppfs_quest.model.Reward;
import com.jalrotec.ppfs_quest.model.slots.QuestSlot;
import com.jalrotec.ppfs_quest.model.slots.RewardSlot;
import com.jalrotec.ppfs_quest.service.QuestPlayerService;
import com.jalrotec.ppfs_quest.service.QuestService;
import com.jalrotec.ppfs_quest.service.RewardService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;

public class QuestMenu extends Menu {

    private final int page;
    private final QuestPlayerService progressService;
    private final QuestService questService;
    private final RewardService rewardService;

    private final Message questTitle = Messages.getInstance().getQuest_title();
    private final Message quest_not_completed_description = Messages.getInstance().getQuest_not_completed_description();
    private final Message quest_completed_description = Messages.getInstance().getQuest_completed_description();
    private final Message questNotUnlockedTitle = Messages.getInstance().getQuest_not_opened_title();
    private final Message questNotUnlockedDescription = Messages.getInstance().getQuest_not_opened();

    private final Message rewardTitle = Messages.getInstance().getReward_name();
    private final Message rewardDescription = Messages.getInstance().getReward_ready();
    private final Message rewardTakenDescription = Messages.getInstance().getReward_taken();
    private final Message rewardNotUnlockedDescription = Messages.getInstance().getReward_not_ready();

    /**
     * '#' marks the 40 quest positions (columns 0-7 of rows 1-5) and 'X' the 5 reward positions in
     * the last column; setup gives '0' no list, so the top row stays empty.
     */
    private final static String[] SHAPE = {
        "000000000",
        "########X",
        "########X",
        "########X",
        "########X",
        "########X"
    };

    /**
     * One shared barrier slot, reused at every position that holds a locked quest.
     */
    private final Slot closedQuest;

    public void autoFillDynamic(String[] shape, HashMap<Character, List<Slot>> itemMap, HumanEntity player) {
        // The slots map is created on demand so that addSlot has a map to write into.
        if(getSlots() == null) setSlots(new HashMap<>());
        for (int row = 0; row < shape.length; row++) {
            String line = shape[row];
            for (int col = 0; col < line.length(); col++) {
                char slotChar = line.charAt(col);
                // Nine columns per row, so for example row 2, column 8 maps to 2 * 9 + 8 = 26.
                int slotIndex = row * 9 + col;
                List<Slot> items = itemMap.getOrDefault(slotChar, Collections.emptyList());

                if (!items.isEmpty()) {
                    // Lists from Stream.toList are unmodifiable, so the list is copied into an
                    // ArrayList and stored back before remove(0) consumes it; later positions with
                    // the same character then take from that copy.
                    if (!(items instanceof ArrayList)) {
                        items = new ArrayList<>(items);
                        itemMap.put(slotChar, items);
                    }
                    // Slots are used in list order; once a list runs out, the remaining positions
                    // for that character get no slot.
                    Slot item = items.remove(0);
                    addSlot(slotIndex, item);
                }
            }
        }
        // The cast requires the viewer to be a Player.
        updateInventory((Player) player);
    }

    public QuestMenu(HumanEntity player, int rows, int page, QuestPlayer questPlayer) {
        super(player.getName() + "_" + page, Messages.getInstance().getMenu_name(), rows, PPFS_Quest.getInstance());
        this.page = page;
        this.progressService = QuestPlayerService.getInstance();
        this.rewardService = RewardService.getInstance();
        this.questService = QuestService.getInstance();
        // closedQuest must be set before setup, because setupQuest returns it for locked quests;
        // the Message fields are initialized as soon as super returns, so they are ready as well.
        this.closedQuest = setupClosedQuest();
        setup(questPlayer, player);
    }

    public void setup(QuestPlayer player, HumanEntity p) {
        // Clearing first lets click handlers call setup again without leaving stale slots behind.
        clearMenu();

        List<Quest> quests = questService.getQuests(page, 40);
        List<Reward> rewards = rewardService.getRewards(page, 5);

        int questId = player.getQuestId();
        List<Slot> questSlots = quests.stream().map(quest -> setupQuest(quest, questId)).toList();
        List<Slot> rewardSlots = rewards.stream().map(reward -> setupReward(reward, player)).toList();

        HashMap<Character, List<Slot>> slots = new HashMap<>();
        slots.put('#', questSlots);
        slots.put('X', rewardSlots);

        autoFillDynamic(SHAPE, slots, p);
    }

    private Slot setupQuest(Quest quest, int id) {
        // Quests above the player's current questId are locked, quests below it are completed and
        // lose their click listener, and only the current quest keeps the listener set by
        // QuestSlot.
        if (quest.getId() > id) {
            return closedQuest;
        }
        QuestSlot slot = new QuestSlot(quest, this);
        slot.setDisplayName(questTitle);
        slot.setItemFlags(new ItemFlag[]{ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES});
        if (quest.getId() < id) {
            slot.setLore(quest_completed_description);
            slot.setListener(null);
        } else {
            slot.setLore(quest_not_completed_description);
        }
        return slot;
    }

    private Slot setupReward(Reward reward, QuestPlayer player) {
        int id = player.getQuestId();
        // each reward becomes available after another 8 quests, the same rule as RewardSlot
        int unlockQuestId = (reward.getId() * 8 + 1);
        RewardSlot slot = new RewardSlot(reward, this);

        slot.setDisplayName(rewardTitle);
        // For example, reward 2 gives unlockQuestId 17, so it is shown as ready from questId 17
        // unless it is already in rewardsClaimed.
        if (unlockQuestId > id) {
            slot.setLore(rewardNotUnlockedDescription);
            slot.setListener(null);
        } else if (player.hasClaimedReward(reward.getId())) {
            slot.setLore(rewardTakenDescription);
            slot.setListener(null);
        } else {
            slot.setLore(rewardDescription);
        }
        return slot;
    }

    private Slot setupClosedQuest() {
        return new Slot()
                .setMaterial(Material.BARRIER)
                .setDisplayName(questNotUnlockedTitle)
                .setLore(questNotUnlockedDescription)
                .setAmount(1);
    }
}
