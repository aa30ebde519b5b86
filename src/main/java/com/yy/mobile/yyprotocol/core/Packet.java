package com.yy.mobile.yyprotocol.core;

/**
 * The body of one service message: a message writes its fields into it and reads them back out.
 */
public class Packet extends ByteArrayHolder {

    /**
     * An empty body, for a message to write its fields into.
     */
    public Packet() {
    }

    public Packet(byte[] bytes) {
        super(bytes);
    }
}
