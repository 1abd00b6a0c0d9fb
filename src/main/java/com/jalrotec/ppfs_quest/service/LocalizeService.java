/*
 * Turns game identifiers into display text. The constructor reads the bundled JSON map of keys to
 * text into memory once. Each getTranslation overload then builds the game's key for a material,
 * entity type or enchantment and looks it up. Material and entity lookups fall back to the
 * constant name, so they never give null. The enchantment and raw-key lookups give null when the
 * key is absent, and their callers have to handle that.
 */
package com.jalrotec.ppfs_quest.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lazily created singleton. Russian names from lang/ru_ru.json in the jar, keyed as the game keys
 * its own: item.minecraft.diamond_sword, block.minecraft.stone, entity.minecraft.zombie,
 * enchantment.minecraft.sharpness, enchantment.level.3.
 */
public class LocalizeService {
    private static final Logger log = LoggerFactory.getLogger(LocalizeService.class);
    private static LocalizeService instance;
    private final Map<String, String> translations = new HashMap<>();

    private LocalizeService() {
        try (InputStream stream = LocalizeService.class.getResourceAsStream("/lang/ru_ru.json")) {
            translations.putAll(new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType()));
        } catch (IOException exception) {
            log.error("Не удалось загрузить перевод", exception);
        }
    }

    public static LocalizeService getInstance() {
        if(instance == null) {
            instance = new LocalizeService();
        }

        return instance;
    }

    /**
     * Blocks are looked up before items; an unknown material gives its name.
     */
    public String getTranslation(Material material) {
        // name() is the upper-case constant, so DIAMOND_PICKAXE is looked up as
        // block.minecraft.diamond_pickaxe and then item.minecraft.diamond_pickaxe; a material
        // found under both prefixes gets the block text.
        String key = material.name().toLowerCase();
        return translations.getOrDefault("block.minecraft." + key,
                translations.getOrDefault("item.minecraft." + key, material.name()));
    }

    /**
     * An unknown entity gives its name.
     */
    public String getTranslation(EntityType entityType) {
        // E.g. ZOMBIE is looked up as entity.minecraft.zombie.
        return translations.getOrDefault("entity.minecraft." + entityType.name().toLowerCase(), entityType.name());
    }

    /**
     * Null when there is no translation.
     */
    public String getTranslation(Enchantment enchantment) {
        // Uses the path of the namespaced key, e.g. efficiency for EFFICIENCY, not the constant
        // name; the level is a separate key.
        return translations.get("enchantment.minecraft." + enchantment.getKey().getKey());
    }

    /**
     * Null when there is no translation.
     */
    public String getTranslation(String key) {
        return translations.get(key);
    }
}
