package com.yy.sdk.protocol.offline;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Acknowledges the offline messages received (uri 1972); the frame header is the whole ack.
 */
public class OfflineMsgAck implements ProtocolMessage {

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
        return "OfflineMsgAck{}";
    }
}
