// Stand-in for the maker's library com.jalrotec.ppfs_libs: only the members that PPFS_Quest calls.
package com.jalrotec.ppfs_libs.nbtapi;

public enum NBTType {
    NBTTagEnd, NBTTagByte, NBTTagShort, NBTTagInt, NBTTagLong, NBTTagFloat, NBTTagDouble, NBTTagByteArray,
    NBTTagString, NBTTagList, NBTTagCompound, NBTTagIntArray, NBTTagLongArray
}
