package com.yy.mobile.yyprotocol.core;

/**
 * The reader the entertainment messages use for their bodies: the Unpack wire form.
 */
public class Unpacker extends Unpack {

    public Unpacker(byte[] bytes) {
        super(bytes);
    }

    /**
     * Only length bytes from offset are read, and offset becomes position 0.
     */
    public Unpacker(byte[] bytes, int offset, int length) {
        super(bytes, offset, length);
    }
}
