package com.bratevik.base;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Little-endian wire form of the SDK's messages: fields are pushed in order and marshall() gives
 * the bytes; unmarshall(bytes) then pops them back in the same order. Byte arrays carry a 16-bit
 * length (pushBytes) or a 32-bit length (pushBytes32); collections carry a 32-bit count.
 */
public class Marshallable {
    /**
     * While pushing, the position marks the end of the written data. After unmarshall it is the
     * read cursor.
     */
    protected ByteBuffer buffer;

    public Marshallable() {
        this(64);
    }

    /** Starts with room for capacity bytes (it still grows as fields are pushed). */
    public Marshallable(int capacity) {
        // ByteBuffer defaults to big-endian, so every buffer made here has to be set to
        // little-endian, as ensure and unmarshall do.
        buffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Returns the bytes pushed so far. */
    public byte[] marshall() {
        // Copies only up to the position, so spare capacity is not included.
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }

    /** Sets the bytes to pop from; subclasses call this first and then pop their fields. */
    public void unmarshall(byte[] data) {
        // null is read as no bytes, so the first pop throws BufferUnderflowException.
        buffer = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void ensure(int more) {
        if (buffer.remaining() >= more) {
            return;
        }
        // Grows at least by doubling. For example, at capacity 64 with 60 bytes used, pushing 10
        // more gives max(128, 70) = 128.
        int size = Math.max(buffer.capacity() * 2, buffer.position() + more);
        ByteBuffer grown = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        // Copies only the written bytes. The new buffer's position ends after them, where writing
        // continues.
        grown.put(buffer.array(), 0, buffer.position());
        buffer = grown;
    }

    public void pushBool(boolean value) {
        pushByte((byte) (value ? 1 : 0));
    }

    public void pushByte(byte value) {
        ensure(1);
        buffer.put(value);
    }

    public void pushShort(short value) {
        ensure(2);
        buffer.putShort(value);
    }

    public void pushInt(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void pushInt64(long value) {
        ensure(8);
        buffer.putLong(value);
    }

    /** A byte array with a 16-bit length; null is written as empty. */
    public void pushBytes(byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        // Arrays must be at most 65535 bytes: only the low 16 bits of the length are kept, and
        // popBytes reads them as unsigned.
        pushShort((short) v.length);
        ensure(v.length);
        buffer.put(v);
    }

    /** A byte array with a 32-bit length; null is written as empty. */
    public void pushBytes32(byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        pushInt(v.length);
        ensure(v.length);
        buffer.put(v);
    }

    public void pushString16(String value) {
        // Uses the platform's default charset, the same one popString16 decodes with.
        pushBytes(value == null ? null : value.getBytes());
    }

    public void pushIntArray(int[] values) {
        int[] v = values == null ? new int[0] : values;
        pushInt(v.length);
        for (int i : v) {
            pushInt(i);
        }
    }

    public void pushIntList(List<Integer> values) {
        pushInt(values == null ? 0 : values.size());
        if (values != null) {
            for (Integer i : values) {
                pushInt(i);
            }
        }
    }

    /**
     * A 32-bit count, then each key written by its own type and each value written as valueClass
     * (Byte, Short, Integer, Long, Boolean, String or byte[]).
     */
    public void pushMap(Map<?, ?> map, Class<?> valueClass) {
        pushInt(map == null ? 0 : map.size());
        if (map == null) {
            return;
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object key = e.getKey();
            // A null key is written as Integer 0. A key or value type that pushValue does not know
            // throws after the count and earlier entries are already written.
            pushValue(key, key == null ? Integer.class : key.getClass());
            pushValue(e.getValue(), valueClass);
        }
    }

    private void pushValue(Object value, Class<?> type) {
        if (type == Byte.class) {
            // null values go out as 0 or false, so the reader cannot tell them from real zeros.
            pushByte(value == null ? 0 : (Byte) value);
        } else if (type == Short.class) {
            pushShort(value == null ? 0 : (Short) value);
        } else if (type == Integer.class) {
            pushInt(value == null ? 0 : (Integer) value);
        } else if (type == Long.class) {
            pushInt64(value == null ? 0 : (Long) value);
        } else if (type == Boolean.class) {
            pushBool(value != null && (Boolean) value);
        } else if (type == String.class) {
            pushString16((String) value);
        } else if (type == byte[].class) {
            pushBytes((byte[]) value);
        } else {
            throw new IllegalArgumentException("cannot marshal " + type);
        }
    }

    public boolean popBool() {
        return popByte() != 0;
    }

    public byte popByte() {
        // Each pop throws BufferUnderflowException when fewer bytes remain than it reads.
        return buffer.get();
    }

    public short popShort() {
        return buffer.getShort();
    }

    public int popInt() {
        return buffer.getInt();
    }

    public long popInt64() {
        return buffer.getLong();
    }

    public byte[] popBytes() {
        // Masked to read the length unsigned, so 0xFFFF gives 65535, not -1.
        return popRaw(popShort() & 0xFFFF);
    }

    public byte[] popBytes32() {
        return popRaw(popInt());
    }

    private byte[] popRaw(int length) {
        // Checked before allocating, so a corrupt length cannot cause a huge array or a partial
        // read.
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] out = new byte[length];
        buffer.get(out);
        return out;
    }

    public String popString16() {
        return new String(popBytes());
    }

    public int[] popIntArray() {
        int n = popCount(4);
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            out[i] = popInt();
        }
        return out;
    }

    public List<Integer> popIntList() {
        int n = popCount(4);
        List<Integer> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add(popInt());
        }
        return out;
    }

    /** Reads a 32-bit count and checks that that many items of at least minSize bytes remain. */
    public int popCount(int minSize) {
        int n = popInt();
        // The long product avoids overflow: with n = 0x40000000 and minSize 4, the int product
        // would wrap to 0 and pass the check.
        if (n < 0 || (long) n * minSize > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        return n;
    }

    public boolean hasRemaining() {
        return buffer.hasRemaining();
    }
}
