/*
 * Decodes a minimal reply: a 4-byte seqId followed by a one-byte opRes. The type is receive-only;
 * size and marshall throw.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class SeqOpResPacket implements ProtocolMessage {
    public int seqId;
    public byte opRes;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Order matters here: seqId occupies the first 4 bytes and opRes the fifth.
        this.seqId = in.getInt();
        this.opRes = in.get();
    }

    @Override
    public String toString() {
        return "seqId:" + this.seqId + "opRes:" + this.opRes;
    }
}
