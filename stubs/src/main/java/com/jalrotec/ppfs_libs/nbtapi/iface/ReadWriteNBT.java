// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.nbtapi.iface;

import com.jalrotec.ppfs_libs.nbtapi.NBTType;

import java.util.Set;

/** A compound of named tags. A missing number reads as 0, a missing string as "". */
public interface ReadWriteNBT {
    Byte getByte(String key);

    Short getShort(String key);

    Integer getInteger(String key);

    Long getLong(String key);

    Float getFloat(String key);

    Double getDouble(String key);

    String getString(String key);

    byte[] getByteArray(String key);

    int[] getIntArray(String key);

    long[] getLongArray(String key);

    /** The nested compound, or null. */
    ReadWriteNBT getCompound(String key);

    /** The nested compound, added empty when there is none. */
    ReadWriteNBT getOrCreateCompound(String key);

    void setInteger(String key, Integer value);

    boolean hasTag(String key);

    Set<String> getKeys();

    /** NBTTagEnd for a missing key. */
    NBTType getType(String key);

    void removeKey(String key);
}
