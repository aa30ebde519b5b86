package com.yy.mobile.yyprotocol.core;

/**
 * The body of one entertainment protocol message, as carried inside a MobPacket.
 */
public class ProtocolPacket extends Packet {

    /**
     * Same as Packet; the type only marks an entertainment message body.
     */
    public ProtocolPacket() {
    }

    public ProtocolPacket(byte[] bytes) {
        super(bytes);
    }
}
