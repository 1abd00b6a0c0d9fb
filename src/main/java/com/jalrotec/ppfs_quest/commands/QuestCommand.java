/*
 * Sends /quest to a handler chosen by its first argument, for players only. The words skip, add
 * and reward pick their handlers, and any other argument, or none, is read as a menu page number.
 * The add and reward handlers share adminItem, which checks the permission and the hand and
 * replies on its own. So they return true after a refusal and false only for a malformed form. New
 * quests and rewards go to the service singletons, and every reply is a Messages entry filled with
 * Placeholders.
 */
package com.jalrotec.ppfs_quest.commands;

import com.jalrotec.ppfs_libs.models.message.Placeholders;
import com.jalrotec.ppfs_quest.config.Messages;
import com.jalrotec.ppfs_quest.menu.QuestMenu;
import com.jalrotec.ppfs_quest.model.Quest;
import com.jalrotec.ppfs_quest.model.QuestPlayer;
import com.jalrotec.ppfs_quest.model.QuestType;
import com.jalrotec.ppfs_quest.model.Reward;
import com.jalrotec.ppfs_quest.service.QuestPlayerService;
import com.jalrotec.ppfs_quest.service.QuestService;
import com.jalrotec.ppfs_quest.service.RewardService;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * /quest [page] opens the menu and /quest skip spends a skip. The admin forms /quest add and
 * /quest reward take the item in the main hand. A false return makes the server send the usage.
 */
public class QuestCommand implements CommandExecutor {
    private static final String ADMIN_PERMISSION = "ppfs_quest.admin";
    private final QuestPlayerService playerService = QuestPlayerService.getInstance();
    private final Messages messages = Messages.getInstance();

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            messages.getOnly_player().send(sender);
            return true;
        }

        // Only the subcommand match ignores case; a page is passed on as typed. E.g. /quest SKIP
        // runs skip, /quest 3 opens page 3, and /quest foo falls to default, fails to parse and
        // gets the usage.
        return switch (args.length == 0 ? "" : args[0].toLowerCase()) {
            case "skip" -> skipQuest(player);
            case "add" -> addQuest(player, args);
            case "reward" -> addReward(player);
            default -> openMenu(player, args.length == 0 ? "1" : args[0]);
        };
    }

    private boolean openMenu(Player player, String page) {
        int number;
        try {
            number = Integer.parseInt(page);
        } catch (NumberFormatException exception) {
            return false;
        }
        // Pages start at 1, so the form "0" gets the usage just as a non-number does.
        if (number < 1) return false;

        new QuestMenu(player, 6, number, playerService.getPlayer(player.getUniqueId()));
        return true;
    }

    private boolean skipQuest(Player player) {
        QuestPlayer questPlayer = playerService.getPlayer(player.getUniqueId());
        // skipQuest reports whether a skip was spent, and the reply then reads the count from the
        // same QuestPlayer, so it shows what is left: with the default of 3 the first skip prints
        // 2.
        if (playerService.skipQuest(questPlayer)) {
            messages.getQuest_skipped().send(player, new Placeholders().add("quest_skip", String.valueOf(questPlayer.getSkipQuest())));
        } else {
            messages.getNo_skips().send(player);
        }
        return true;
    }

    /**
     * /quest add <type> <amount> [<entity>] <name…>: the entity word is there only for KILL_MOBS,
     * whose target it is; for the other types the item in the main hand is the target.
     */
    private boolean addQuest(Player player, String[] args) {
        ItemStack item = adminItem(player);
        if (item == null) return true;

        // The type has to be known before the name start: KILL_MOBS keeps its entity at args[3]
        // and its title from index 4, the other types their title from index 3. E.g. "add убить 2
        // zombie Зомби" has 5 args and the title "Зомби", while "add убить 1 zombie" has only 4
        // and gets the usage.
        QuestType type = args.length > 1 ? QuestType.from(args[1]) : null;
        int nameStart = type == QuestType.KILL_MOBS ? 4 : 3;
        if (type == null || args.length <= nameStart) return false;

        Object target = item;
        int amount;
        try {
            // args[2], and args[3] for KILL_MOBS, exist because the length already exceeds
            // nameStart. NumberFormatException is an IllegalArgumentException, so this one catch
            // covers both a non-numeric amount and an unknown EntityType name.
            amount = Integer.parseInt(args[2]);
            if (type == QuestType.KILL_MOBS) target = EntityType.valueOf(args[3].toUpperCase());
        } catch (IllegalArgumentException exception) {
            return false;
        }

        String name = String.join(" ", Arrays.copyOfRange(args, nameStart, args.length));
        // For types other than KILL_MOBS the held stack is both the target and the icon; for
        // KILL_MOBS it is only the icon.
        QuestService.getInstance().addQuest(new Quest(0, name, type, target, amount, item));
        messages.getQuest_added().send(player, new Placeholders().add("quest_title", name));
        return true;
    }

    private boolean addReward(Player player) {
        ItemStack item = adminItem(player);
        if (item == null) return true;

        // addReward stores the reward under the same free id that is read here.
        RewardService rewardService = RewardService.getInstance();
        int id = rewardService.getFreeId();
        rewardService.addReward(new Reward(id, item));
        messages.getReward_added().send(player, new Placeholders().add("id", String.valueOf(id)));
        return true;
    }

    /**
     * The item in the main hand of an admin; null, after a reply, without the permission or with
     * an empty hand.
     */
    private ItemStack adminItem(Player player) {
        if (!player.hasPermission(ADMIN_PERMISSION)) {
            messages.getNo_permission().send(player);
            return null;
        }
        // An empty main hand comes back as an AIR stack rather than null, hence the isAir test
        // instead of a null check.
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType().isAir()) {
            messages.getEmpty_hand().send(player);
            return null;
        }
        return item;
    }
}
