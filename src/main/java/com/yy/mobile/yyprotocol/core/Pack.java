package com.yy.mobile.yyprotocol.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Writes protocol fields in wire form: little-endian numbers, strings and byte arrays with a
 * 16-bit length (pushBytes32 with a 32-bit length), strings in UTF-8. toBytes gives what was
 * pushed so far; Unpack reads it back in the same order.
 */
public class Pack {
    private ByteBuffer buffer;

    public Pack() {
        this(64);
    }

    public Pack(int capacity) {
        // Capacities below 16 are raised to 16. Little-endian gives the wire's byte order for
        // every number pushed.
        buffer = ByteBuffer.allocate(Math.max(capacity, 16)).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Grows to at least double: capacity 64 with 60 bytes written and 8 more needed becomes
     * max(128, 68) = 128.
     */
    private void ensure(int more) {
        if (buffer.remaining() >= more) {
            return;
        }
        int size = Math.max(buffer.capacity() * 2, buffer.position() + more);
        // A new ByteBuffer is big-endian, so the order must be set again here.
        ByteBuffer grown = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        // Only the written bytes are copied, and the new buffer's position ends right after them.
        grown.put(buffer.array(), 0, buffer.position());
        buffer = grown;
    }

    public Pack pushBoolean(boolean value) {
        return pushByte((byte) (value ? 1 : 0));
    }

    public Pack pushByte(byte value) {
        ensure(1);
        buffer.put(value);
        return this;
    }

    public Pack pushShort(short value) {
        ensure(2);
        buffer.putShort(value);
        return this;
    }

    public Pack pushInt(int value) {
        ensure(4);
        buffer.putInt(value);
        return this;
    }

    public Pack pushInt64(long value) {
        ensure(8);
        buffer.putLong(value);
        return this;
    }

    public Pack pushUint16(Uint16 value) {
        return pushShort(value == null ? 0 : value.shortValue());
    }

    public Pack pushUint16(int value) {
        // Keeps the low 16 bits: 65535 goes out as (short) -1, bytes FF FF.
        return pushShort((short) value);
    }

    public Pack pushUint32(Uint32 value) {
        return pushInt(value == null ? 0 : value.intValue());
    }

    public Pack pushUint32(long value) {
        // Keeps the low 32 bits: 4294967295 goes out as -1.
        return pushInt((int) value);
    }

    public Pack pushUint64(Uint64 value) {
        return pushInt64(value == null ? 0L : value.longValue());
    }

    public Pack pushUint64(long value) {
        return pushInt64(value);
    }

    public Pack push(Uint16 value) {
        return pushUint16(value);
    }

    public Pack push(Uint32 value) {
        return pushUint32(value);
    }

    public Pack push(Uint64 value) {
        return pushUint64(value);
    }

    /** Raw bytes with no length in front: the reader takes them with popRemainingBytes. */
    public Pack push(byte[] raw) {
        if (raw != null && raw.length > 0) {
            ensure(raw.length);
            buffer.put(raw);
        }
        return this;
    }

    public Pack push(Marshallable value) {
        value.marshall(this);
        return this;
    }

    /** A byte array with a 16-bit length; null goes out as empty. */
    public Pack pushBytes(byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        // The length must fit the unsigned 16-bit prefix. It is checked before anything is
        // written, so a failed call leaves the pack unchanged.
        if (v.length > 0xFFFF) {
            throw new IllegalArgumentException("bytes too long for a 16-bit length: " + v.length);
        }
        pushShort((short) v.length);
        return push(v);
    }

    /** A byte array with a 32-bit length; null goes out as empty. */
    public Pack pushBytes32(byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        pushInt(v.length);
        return push(v);
    }

    /** A UTF-8 string with a 16-bit length; null goes out as empty. */
    public Pack pushString(String value) {
        return pushBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    /** A UTF-8 string with a 32-bit length; null goes out as empty. */
    public Pack pushString32(String value) {
        return pushBytes32(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public int size() {
        return buffer.position();
    }

    /** The bytes pushed so far. */
    public byte[] toBytes() {
        // This is a copy, so later pushes do not change the returned array.
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }

    @Override
    public String toString() {
        return "Pack[" + size() + " bytes]";
    }
}
