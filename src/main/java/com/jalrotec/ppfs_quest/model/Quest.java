/*
 * Lombok data holder for one quest, whose target is held as a plain Object. serializeTarget and
 * deserializeTarget turn that target into a String and back through SerializationService, and
 * deserializeTarget replaces the field.
 */
package com.jalrotec.ppfs_quest.model;

import com.jalrotec.ppfs_quest.temp.SerializationService;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.bukkit.inventory.ItemStack;

/**
 * The target is an ItemStack for every type but KILL_MOBS, whose target is an EntityType.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Quest {
    private int id;
    private String name;
    private QuestType type;
    private Object target;
    private int requiredAmount;
    private ItemStack icon;

    public String serializeTarget() {
        return SerializationService.getInstance().serializeObject(target);
    }

    public void deserializeTarget(String data) {
        target = SerializationService.getInstance().deserializeObject(data);
    }
}
