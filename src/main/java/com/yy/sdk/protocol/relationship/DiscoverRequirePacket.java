/*
 * Encodes a short send-only request: seqId as an int, followed by discoverType and requireUinfo as
 * single bytes.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class DiscoverRequirePacket implements ProtocolMessage {
    public int seqId;
    public byte discoverType;
    public byte requireUinfo;

    @Override
    public int size() {
        // 4 + 1 + 1 = 6 bytes. toString prints the fields in a different order from the wire
        // layout.
        return 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.put(this.discoverType);
        out.put(this.requireUinfo);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "discoverType:" + this.discoverType + ", requireUinfo:" + this.requireUinfo + ", seqId:" + this.seqId;
    }
}
