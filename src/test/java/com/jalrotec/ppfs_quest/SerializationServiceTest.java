package com.jalrotec.ppfs_quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalrotec.ppfs_libs.nbtapi.NBT;
import com.jalrotec.ppfs_quest.temp.SerializationService;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SerializationServiceTest {
    private final SerializationService service = SerializationService.getInstance();

    @Test
    void roundTripsItemsEntityTypesMaterialsAndIntegerLists() {
        ItemStack item = new ItemStack(Material.DIAMOND_SWORD, 2);
        item.addEnchantments(Map.of(Enchantment.SHARPNESS, 3));
        NBT.modify(item, nbt -> nbt.setInteger("tier", 2));
        assertEquals(item, service.deserializeObject(service.serializeObject(item)));
        assertEquals(EntityType.ZOMBIE, service.deserializeObject(service.serializeObject(EntityType.ZOMBIE)));
        assertEquals(Material.STONE, service.deserializeObject(service.serializeObject(Material.STONE)));
        assertEquals(List.of(1, 2, 3), service.deserializeListInteger(service.serializeListInteger(List.of(1, 2, 3))));
        assertEquals(List.of(), service.deserializeListInteger("null"));
    }

    @Test
    void unknownTypesAndBrokenDataAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> service.serializeObject("text"));
        assertThrows(IllegalArgumentException.class, () -> service.deserializeObject("{\"type\":\"TEXT\",\"data\":\"x\"}"));
        assertThrows(IllegalStateException.class, () -> service.deserializeItemStack("not base64"));
    }
}
