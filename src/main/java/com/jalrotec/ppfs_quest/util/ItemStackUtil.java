/*
 * Static adapter that gives SerializationService's stack conversions checked signatures. Its
 * IllegalStateException becomes an IOException that keeps the same message and cause. When
 * reading, it becomes instead the ClassNotFoundException it wraps.
 */
package com.jalrotec.ppfs_quest.util;

import com.jalrotec.ppfs_quest.temp.SerializationService;

import java.io.IOException;

import org.bukkit.inventory.ItemStack;

/**
 * Base64 form of an ItemStack, as SerializationService writes it; its failures come out as the
 * checked exceptions that the callers handle.
 */
public final class ItemStackUtil {

    private ItemStackUtil() {
    }

    public static String toBase64(ItemStack itemStack) throws IOException {
        try {
            return SerializationService.getInstance().serializeItemStack(itemStack);
        } catch (IllegalStateException exception) {
            // If the IllegalStateException had no cause, the IOException has only the message.
            throw new IOException(exception.getMessage(), exception.getCause());
        }
    }

    public static ItemStack fromBase64(String data) throws IOException, ClassNotFoundException {
        try {
            return SerializationService.getInstance().deserializeItemStack(data);
        } catch (IllegalStateException exception) {
            // Only this cause is rethrown as itself, so a caller can tell a missing class apart
            // from an unreadable string.
            if (exception.getCause() instanceof ClassNotFoundException notFound) throw notFound;
            throw new IOException(exception.getMessage(), exception.getCause());
        }
    }
}
