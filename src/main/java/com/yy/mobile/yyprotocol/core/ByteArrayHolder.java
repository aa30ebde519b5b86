package com.yy.mobile.yyprotocol.core;

/**
 * A box for the bytes of one marshalled message, filled by the writer and read by the reader.
 */
public class ByteArrayHolder {
    private byte[] bytes;

    public ByteArrayHolder() {
    }

    public ByteArrayHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        // Returns the array held, not a copy; null until it is set.
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
