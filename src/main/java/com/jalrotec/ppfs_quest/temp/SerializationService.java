/*
 * Converts Bukkit item stacks, entity types and materials to JSON strings and back, and also
 * handles lists of integers. The single Gson instance, created on first use through getInstance,
 * does all JSON work. serializeObject wraps each value in a SerializableObject envelope whose tag
 * picks the payload format. An item stack becomes Base64 text from a Bukkit object stream. An
 * entity type or material becomes its JSON-quoted enum name. deserializeObject reads the envelope
 * and dispatches on that tag.
 */
package com.jalrotec.ppfs_quest.temp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import lombok.Getter;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

@Getter
public class SerializationService {

    private static SerializationService instance;
    /**
     * Shared by every method here for the envelope, enum names and integer lists.
     */
    private final Gson gson;

    // Конструктор для загрузки объектов
    private SerializationService() {
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();

        // Registers ItemStack with Bukkit's configuration serialization, which the Bukkit object
        // streams use to rebuild ConfigurationSerializable values.
        ConfigurationSerialization.registerClass(ItemStack.class);
    }

    public static SerializationService getInstance() {
        // The instance is built on the first call, and later calls return that same object.
        if (instance == null) {
            load();
        }
        return instance;
    }

    private static void load() {
        SerializationService.instance = new SerializationService();
    }

    // Сериализация произвольного объекта в строку
    public String serializeObject(Object obj) {
        // ItemStack
        if (obj instanceof ItemStack) {
            // Сериализация ItemStack
            ItemStack itemStack = (ItemStack) obj;
            // The payload is Base64 text rather than JSON, so it is stored in data as is.
            return gson.toJson(new SerializableObject("ITEMSTACK", serializeItemStack(itemStack)));
        } else if (obj instanceof EntityType) {
            // Сериализация EntityType
            EntityType entityType = (EntityType) obj;
            // The name is JSON-encoded before wrapping, so ZOMBIE is stored as data "\"ZOMBIE\""
            // inside the outer JSON.
            String jsonData = gson.toJson(entityType.name());
            return gson.toJson(new SerializableObject("ENTITYTYPE", jsonData));

        } else if (obj instanceof Material) {
            // Сериализация Material
            Material material = (Material) obj;
            String jsonData = gson.toJson(material.name());
            return gson.toJson(new SerializableObject("MATERIAL", jsonData));
        }
        else {
            // A null argument fails every instanceof test and then throws NullPointerException
            // here at getClass.
            throw new IllegalArgumentException("Unsupported object type: " + obj.getClass().getName());
        }
    }

    // Десериализация строки в произвольный объект
    public Object deserializeObject(String json) {
        // For null or empty input Gson returns null, so the getType call below throws
        // NullPointerException.
        SerializableObject serializableObject = gson.fromJson(json, SerializableObject.class);
        String objectType = serializableObject.getType();
        String data = serializableObject.getData();

        if ("ITEMSTACK".equals(objectType)) {
            // The Base64 payload is decoded directly, without passing through Gson.
            return deserializeItemStack(data);
        } else if ("ENTITYTYPE".equals(objectType)) {
            String entityTypeName = gson.fromJson(data, String.class);
            // valueOf throws IllegalArgumentException when the name is not a constant of this
            // server's enum.
            return EntityType.valueOf(entityTypeName);
        } else if ("MATERIAL".equals(objectType)) {
            String materialName = gson.fromJson(data, String.class);
            return Material.valueOf(materialName);
        } else {
            throw new IllegalArgumentException("Unknown object type: " + objectType);
        }
    }

    // Сериализация List<Integer> в строку (JSON)
    public String serializeListInteger(List<Integer> integers) {
        return gson.toJson(integers);
    }

    // Десериализация строки (JSON) в List<Integer>
    public List<Integer> deserializeListInteger(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List of
        // Integer.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        List<Integer> list = gson.fromJson(json, type);

        // Gson gives null for empty input or the literal null. That case becomes an immutable
        // empty list, which callers can iterate but not add to.
        if (list == null) {
            return Collections.emptyList();
        }

        return list;
    }

    // Сериализация предмета ItemStack в строку в формате Base64
    public String serializeItemStack(ItemStack item) throws IllegalStateException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);

            // Сериализация предмета
            dataOutput.writeObject(item);
            // Closing flushes the object stream, so the byte array read next holds the complete
            // item.
            dataOutput.close();

            // Преобразование в Base64
            return Base64.getEncoder().encodeToString(outputStream.toByteArray());
        } catch (Exception e) {
            // Any failure, checked or not, is rethrown as IllegalStateException with the original
            // cause.
            throw new IllegalStateException("Не удалось сериализовать предмет.", e);
        }
    }

    // Десериализация Base64 строки в предмет ItemStack
    public ItemStack deserializeItemStack(String base64Data) throws IllegalStateException {
        try {
            // Декодируем Base64
            byte[] data = Base64.getDecoder().decode(base64Data);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);

            // Десериализация предмета
            ItemStack item = (ItemStack) dataInput.readObject();
            dataInput.close();

            return item;
        } catch (Exception e) {
            throw new IllegalStateException("Не удалось десериализовать предмет.", e);
        }
    }
}
