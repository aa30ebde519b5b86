/*
 * Maps history operation result codes to enum constants and back, each constant carrying one byte
 * code. A static SparseArray built from values() lets fromByte look up a code, and unknown codes
 * throw IllegalArgumentException.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import android.util.SparseArray;

public enum ENUM_HISTORY_MSG_OPRES {
	/**
	 * operation success
	 */
    OPHISTORYSUCCESS((byte) 0), 
    /**
     * operation fail
     */
    OPHISTORYFAIL((byte) 1), 
    GETHISTORYOUT((byte) 2);

    private final byte value;

    ENUM_HISTORY_MSG_OPRES(final byte value) {
        this.value = value;
    }

    public byte byteValue() {
        return this.value;
    }

    private final static SparseArray<ENUM_HISTORY_MSG_OPRES> byteToTypeMap;
    
    static {
        byteToTypeMap = new SparseArray<ENUM_HISTORY_MSG_OPRES>();
        for (final ENUM_HISTORY_MSG_OPRES type : ENUM_HISTORY_MSG_OPRES.values()) {
            // The byte is widened to an int key. The three codes are distinct, so no entry
            // overwrites another.
            byteToTypeMap.put(type.byteValue(), type);
        }
    }

    public static ENUM_HISTORY_MSG_OPRES fromByte(final byte b) {
        // A negative byte stays negative as a key, so (byte) 0x80 finds nothing and throws.
        final ENUM_HISTORY_MSG_OPRES action = byteToTypeMap.get(b);
        if (action == null) {
            throw new IllegalArgumentException("unknown ENUM_HISTORY_MSG_OPRES with value " + b);
        }

        return action;
    }
}
