package com.yy.sdk.protocol.contacts;

/**
 * A user's answer to a friend request, with the byte that stands for it on the wire.
 */
public enum ENUM_ADD_BUDDY_OP {
    /**
     * The wire bytes must stay distinct, since fromByte returns the first constant whose byte
     * matches.
     */
    DEFAULT((byte) 0),
    ACCEPT((byte) 1),
    DENY((byte) 2),
    CANCEL((byte) 3),
    NO_REGISTER((byte) 4);

    private final byte value;

    ENUM_ADD_BUDDY_OP(byte value) {
        this.value = value;
    }

    public byte byteValue() {
        return this.value;
    }

    /**
     * Returns the same value as byteValue.
     */
    public byte getValue() {
        return this.value;
    }

    /**
     * The constant of a wire byte; a byte that stands for none raises IllegalArgumentException.
     */
    public static ENUM_ADD_BUDDY_OP fromByte(byte value) {
        for (ENUM_ADD_BUDDY_OP op : values()) {
            if (op.value == value) {
                return op;
            }
        }
        throw new IllegalArgumentException("unknown ENUM_ADD_BUDDY_OP with value " + value);
    }
}
