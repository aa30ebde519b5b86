// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: ByteString.
package com.yy.protobuf;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An immutable sequence of bytes, the value of a length-delimited field.
 */
public final class ByteString {
    static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Encodes text as UTF-8. */
    public static ByteString copyFromUtf8(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes the bytes as UTF-8; malformed sequences become replacement characters. */
    public String toStringUtf8() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static ByteString wrap(byte[] bytes) {
        return new ByteString(bytes);
    }

    public int size() {
        return bytes.length;
    }

    byte[] bytes() {
        return bytes;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        // Protobuf's hash starts from the size, not 1, so the values differ.
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "<ByteString size=" + bytes.length + ">";
    }
}
