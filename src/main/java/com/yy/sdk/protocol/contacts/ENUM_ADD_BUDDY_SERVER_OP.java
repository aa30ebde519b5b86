package com.yy.sdk.protocol.contacts;

/**
 * The server's result of a friend request operation, with the byte that stands for it on the
 * wire.
 */
public enum ENUM_ADD_BUDDY_SERVER_OP {
    /**
     * Only the bytes 0, 1 and 2 map to constants; any other byte makes fromByte throw.
     */
    ACK_SUCCESS((byte) 0),
    ACK_NO_REGISTER((byte) 1),
    ACK_UNKNOWN_FAIL((byte) 2);

    private final byte value;

    ENUM_ADD_BUDDY_SERVER_OP(byte value) {
        this.value = value;
    }

    public byte byteValue() {
        return this.value;
    }

    /**
     * The constant of a wire byte; a byte that stands for none raises IllegalArgumentException.
     */
    public static ENUM_ADD_BUDDY_SERVER_OP fromByte(byte value) {
        for (ENUM_ADD_BUDDY_SERVER_OP op : values()) {
            if (op.value == value) {
                return op;
            }
        }
        // IllegalArgumentException is unchecked, so an unmarshall that catches only
        // BufferUnderflowException passes it on.
        throw new IllegalArgumentException("unknown ENUM_ADD_BUDDY_SERVER_OP with value " + value);
    }
}
