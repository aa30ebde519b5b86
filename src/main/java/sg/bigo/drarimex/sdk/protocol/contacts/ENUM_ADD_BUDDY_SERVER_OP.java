/*
 * Pairs each server-side add-buddy acknowledgement with its one-byte code. The static block fills
 * a SparseArray from values(), so fromByte resolves a code with a single lookup.
 */
package sg.bigo.drarimex.sdk.protocol.contacts;

import android.util.SparseArray;

public enum ENUM_ADD_BUDDY_SERVER_OP {
    
    ACK_SUCCESS((byte)0), 
    ACK_NO_REGISTER((byte)1), 
    ACK_UNKNOWN_FAIL((byte)2),;

    private final byte value;

    private ENUM_ADD_BUDDY_SERVER_OP(byte v) {
        this.value = v;
    }

    public byte byteValue() {
        return this.value;
    }
    
    private static final SparseArray<ENUM_ADD_BUDDY_SERVER_OP> byteToTypeMap = new SparseArray<ENUM_ADD_BUDDY_SERVER_OP>();
    static {
        // Codes must stay distinct, because SparseArray.put on a repeated key replaces the earlier
        // constant without any error.
        for (ENUM_ADD_BUDDY_SERVER_OP type: ENUM_ADD_BUDDY_SERVER_OP.values()) {
            byteToTypeMap.put(type.value, type);
        }
    }
    
    /**
     * Only 0, 1 and 2 resolve to a constant; any other byte throws IllegalArgumentException.
     */
    public static ENUM_ADD_BUDDY_SERVER_OP fromByte(byte v) {
        ENUM_ADD_BUDDY_SERVER_OP ret =  byteToTypeMap.get(v);
        if (null == ret) {
            throw new IllegalArgumentException("unknown ENUM_ADD_BUDDY_SERVER_OP with value " + v);
        }
        return ret;
    }
}
