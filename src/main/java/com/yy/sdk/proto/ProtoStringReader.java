package com.yy.sdk.proto;

import java.nio.ByteBuffer;

/**
 * The string reader of ProtoCodec under the short name that the message-app records call.
 */
public final class ProtoStringReader {

    private ProtoStringReader() {
    }

    /** Reads a 2-byte length and that many UTF-8 bytes; length 0 reads as null. */
    public static String unMarshallShortString(ByteBuffer in) throws InvalidProtocolData {
        // Same reader as ProtoCodec, so both names read identical bytes and throw the same
        // InvalidProtocolData.
        return ProtoCodec.unMarshallShortString(in);
    }
}
