package com.yy.sdk.protocol.offline;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Asks for the user's offline messages (uri 1460); the frame header is the whole request.
 */
public class OfflineMsgQuery implements ProtocolMessage {

    @Override
    public int size() {
        // No body; the message is the frame header alone.
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    }

    @Override
    public String toString() {
        return "OfflineMsgQuery{}";
    }
}
