package com.yy.mobile.yyprotocol.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads protocol fields back in the order Pack wrote them. A field past the end of the bytes, or
 * a length or count larger than what remains, throws BufferUnderflowException.
 */
public class Unpack {
    private final ByteBuffer buffer;

    public Unpack(byte[] bytes) {
        this(bytes, 0, bytes == null ? 0 : bytes.length);
    }

    public Unpack(byte[] bytes, int offset, int length) {
        byte[] b = bytes == null ? new byte[0] : bytes;
        // slice makes the offset position 0, so size() counts only the given range. A bad offset
        // or length throws IndexOutOfBoundsException.
        buffer = ByteBuffer.wrap(b, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    public boolean popBoolean() {
        return popByte() != 0;
    }

    public byte popByte() {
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

    public Uint16 popUint16() {
        return new Uint16(popShort());
    }

    public Uint32 popUint32() {
        return new Uint32(popInt());
    }

    public Uint64 popUint64() {
        // Passed in its unsigned decimal form: a raw -1 becomes "18446744073709551615".
        return new Uint64(Long.toUnsignedString(popInt64()));
    }

    /** A byte array with a 16-bit length. */
    public byte[] popBytes() {
        // The mask reads the length as unsigned: bytes FF FF mean 65535, not -1.
        return popRaw(popShort() & 0xFFFF);
    }

    /** A byte array with a 32-bit length. */
    public byte[] popBytes32() {
        // A length with the top bit set is negative and fails in popRaw.
        return popRaw(popInt());
    }

    /** A UTF-8 string with a 16-bit length. */
    public String popString() {
        return new String(popBytes(), StandardCharsets.UTF_8);
    }

    /** A UTF-8 string with a 32-bit length. */
    public String popString32() {
        return new String(popBytes32(), StandardCharsets.UTF_8);
    }

    /** Everything not read yet; an empty array at the end. */
    public byte[] popRemainingBytes() {
        return popRaw(buffer.remaining());
    }

    public <T extends Marshallable> T popMarshallable(T value) {
        value.unmarshall(this);
        return value;
    }

    /**
     * Reads a 32-bit count and checks that that many items of at least minSize bytes each can
     * still follow, so a lying count fails before anything is allocated.
     */
    public int popCount(int minSize) {
        long n = popUint32().longValue();
        // n is at most 2^32 - 1, so the product fits a long. For example, a count of 1000
        // four-byte items with 100 bytes left fails.
        if (n * Math.max(minSize, 0) > buffer.remaining() || n > Integer.MAX_VALUE) {
            throw new BufferUnderflowException();
        }
        return (int) n;
    }

    private byte[] popRaw(int length) {
        // Checked before allocating, so a bad length costs no array and moves no position.
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] out = new byte[length];
        buffer.get(out);
        return out;
    }

    public int size() {
        return buffer.remaining();
    }

    public boolean isEmpty() {
        return !buffer.hasRemaining();
    }

    @Override
    public String toString() {
        return "Unpack[" + buffer.remaining() + " bytes left]";
    }
}
