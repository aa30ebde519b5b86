// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: ByteString.
package com.yy.protobuf;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An immutable sequence of bytes, the value of a length-delimited field.
 */
public final class b {
    static final b EMPTY = new b(new byte[0]);

    private final byte[] bytes;

    private b(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Encodes text as UTF-8. */
    public static b a(String text) {
        return new b(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes the bytes as UTF-8; malformed sequences become replacement characters. */
    public String b() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static b wrap(byte[] bytes) {
        return new b(bytes);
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
        return o instanceof b && Arrays.equals(bytes, ((b) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "<b size=" + bytes.length + ">";
    }
}
