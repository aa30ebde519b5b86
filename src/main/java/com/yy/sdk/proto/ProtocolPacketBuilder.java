package com.yy.sdk.proto;

import java.nio.ByteBuffer;

/**
 * Builds a whole frame (header and message) as the alert reporter sends it.
 */
public final class ProtocolPacketBuilder {

    private ProtocolPacketBuilder() {
    }

    /**
     * The frame layout is whatever ProtoCodec.protoToByteBuffer writes for this uri and body.
     */
    public static ByteBuffer build(int uri, Marshallable body) {
        return ProtoCodec.protoToByteBuffer(uri, body);
    }
}
