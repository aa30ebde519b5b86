/*
 * Maps each add-buddy operation to the one-byte code used in protocol fields and back again.
 * fromByte looks codes up in a table that is built once, when the enum class loads.
 */
package sg.bigo.drarimex.sdk.protocol.contacts;

import android.util.SparseArray;

public enum ENUM_ADD_BUDDY_OP {
    
    DEFAULT((byte)0),
    ACCEPT((byte)1),
    DENY((byte)2),
    CANCEL((byte)3), 
    NO_REGISTER((byte)4),;

    private final byte value;

    private ENUM_ADD_BUDDY_OP(byte v) {
        this.value = v;
    }

    public byte byteValue() {
        return this.value;
    }
    
    private static final SparseArray<ENUM_ADD_BUDDY_OP> byteToTypeMap = new SparseArray<ENUM_ADD_BUDDY_OP>();
    static {
        for (ENUM_ADD_BUDDY_OP type: ENUM_ADD_BUDDY_OP.values()) {
            byteToTypeMap.put(type.value, type);
        }
    }
    
    /**
     * For example, fromByte((byte) 2) returns DENY, while 5 or any other unlisted byte throws
     * IllegalArgumentException instead of returning null.
     */
    public static ENUM_ADD_BUDDY_OP fromByte(byte v) {
        ENUM_ADD_BUDDY_OP ret =  byteToTypeMap.get(v);
        if (null == ret) {
        	throw new IllegalArgumentException("unknown ENUM_ADD_BUDDY_OP with value " + v);
        }
        return ret;
    }
}
