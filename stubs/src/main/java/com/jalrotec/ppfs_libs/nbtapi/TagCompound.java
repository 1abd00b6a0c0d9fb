// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.nbtapi;

import com.jalrotec.ppfs_libs.nbtapi.iface.ReadWriteNBT;
import lombok.EqualsAndHashCode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A compound over a map of tag values; a nested compound is a map too. Changes write through. */
@EqualsAndHashCode
class TagCompound implements ReadWriteNBT {
    private final Map<String, Object> tags;

    TagCompound(Map<String, Object> tags) {
        this.tags = tags;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T missing) {
        Object value = tags.get(key);
        return value == null ? missing : (T) value;
    }

    public Byte getByte(String key) {
        return get(key, (byte) 0);
    }

    public Short getShort(String key) {
        return get(key, (short) 0);
    }

    public Integer getInteger(String key) {
        return get(key, 0);
    }

    public Long getLong(String key) {
        return get(key, 0L);
    }

    public Float getFloat(String key) {
        return get(key, 0f);
    }

    public Double getDouble(String key) {
        return get(key, 0d);
    }

    public String getString(String key) {
        return String.valueOf(get(key, ""));
    }

    public byte[] getByteArray(String key) {
        return get(key, new byte[0]);
    }

    public int[] getIntArray(String key) {
        return get(key, new int[0]);
    }

    public long[] getLongArray(String key) {
        return get(key, new long[0]);
    }

    @SuppressWarnings("unchecked")
    public ReadWriteNBT getCompound(String key) {
        return tags.get(key) instanceof Map<?, ?> map ? new TagCompound((Map<String, Object>) map) : null;
    }

    public ReadWriteNBT getOrCreateCompound(String key) {
        if (!(tags.get(key) instanceof Map)) tags.put(key, new LinkedHashMap<>());
        return getCompound(key);
    }

    public void setInteger(String key, Integer value) {
        tags.put(key, value);
    }

    public boolean hasTag(String key) {
        return tags.containsKey(key);
    }

    public Set<String> getKeys() {
        return Set.copyOf(tags.keySet());
    }

    public NBTType getType(String key) {
        Object value = tags.get(key);
        if (value instanceof Byte) return NBTType.NBTTagByte;
        if (value instanceof Short) return NBTType.NBTTagShort;
        if (value instanceof Integer) return NBTType.NBTTagInt;
        if (value instanceof Long) return NBTType.NBTTagLong;
        if (value instanceof Float) return NBTType.NBTTagFloat;
        if (value instanceof Double) return NBTType.NBTTagDouble;
        if (value instanceof String) return NBTType.NBTTagString;
        if (value instanceof byte[]) return NBTType.NBTTagByteArray;
        if (value instanceof int[]) return NBTType.NBTTagIntArray;
        if (value instanceof long[]) return NBTType.NBTTagLongArray;
        if (value instanceof List) return NBTType.NBTTagList;
        if (value instanceof Map) return NBTType.NBTTagCompound;
        return NBTType.NBTTagEnd;
    }

    public void removeKey(String key) {
        tags.remove(key);
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
