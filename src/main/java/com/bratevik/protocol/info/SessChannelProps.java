package com.bratevik.protocol.info;

import com.bratevik.base.PropBag;
import com.bratevik.db.ProtoTable;

/**
 * A channel's or sub-channel's properties, keyed by ProtoTable.SESSINFO.
 */
public class SessChannelProps extends PropBag {
    public int getInt(ProtoTable.SESSINFO key) {
        // Keys are stored by enum ordinal. Reordering or inserting SESSINFO constants moves every
        // later key to a different slot.
        return intOf(key.ordinal());
    }

    public boolean getBool(ProtoTable.SESSINFO key) {
        return intOf(key.ordinal()) != 0;
    }

    public String getString(ProtoTable.SESSINFO key) {
        // Decoded with the platform default charset, the same one put uses to encode.
        return new String(bytesOf(key.ordinal()));
    }

    public boolean has(ProtoTable.SESSINFO key) {
        // True whether the key was stored as an int or as a string.
        return intProps.indexOfKey(key.ordinal()) >= 0 || strProps.indexOfKey(key.ordinal()) >= 0;
    }

    public SessChannelProps put(ProtoTable.SESSINFO key, int value) {
        putInt(key.ordinal(), value);
        return this;
    }

    public SessChannelProps put(ProtoTable.SESSINFO key, String value) {
        // A null value throws a NullPointerException here.
        putBytes(key.ordinal(), value.getBytes());
        return this;
    }
}
