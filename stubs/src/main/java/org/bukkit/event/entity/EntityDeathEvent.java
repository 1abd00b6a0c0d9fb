// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.event.entity;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public class EntityDeathEvent extends Event {
    private final LivingEntity entity;

    public EntityType getEntityType() {
        return entity.getType();
    }
}
