/*
 * Maps history-operation result codes to and from their byte values through a lookup table that is
 * built once when the enum class loads.
 */
package com.yy.sdk.protocol.imchat;

import android.util.SparseArray;

public enum ENUM_HISTORY_MSG_OPRES {
    OPHISTORYSUCCESS((byte) 0),
    OPHISTORYFAIL((byte) 1),
    GETHISTORYOUT((byte) 2);
    
    private static final SparseArray<ENUM_HISTORY_MSG_OPRES> byteToTypeMap;
    private final byte value;

    static {
        byteToTypeMap = new SparseArray<>();
        for (ENUM_HISTORY_MSG_OPRES type : values()) {
            byteToTypeMap.put(type.value, type);
        }
    }

    private ENUM_HISTORY_MSG_OPRES(byte value) {
        this.value = value;
    }

    public byte byteValue() {
        return this.value;
    }

    /**
     * Lookup is by exact byte: 2 yields GETHISTORYOUT, while 3 or any negative byte throws
     * IllegalArgumentException rather than returning null.
     */
    public static ENUM_HISTORY_MSG_OPRES fromByte(byte value) {
        ENUM_HISTORY_MSG_OPRES type = byteToTypeMap.get(value);
        if (type != null) {
            return type;
        }
        throw new IllegalArgumentException("unknown ENUM_HISTORY_MSG_OPRES with value " + value);
    }
}
