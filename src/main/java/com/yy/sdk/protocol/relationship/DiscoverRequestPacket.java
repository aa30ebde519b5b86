/*
 * Encodes a discover request whose wire order differs from the fetch packets: a discoverType byte,
 * startNum and fetchCount as ints, a requireUinfo byte, and seqId last. It is send-only.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class DiscoverRequestPacket implements ProtocolMessage {
    public byte discoverType;
    public int startNum;
    public int fetchCount;
    public byte requireUinfo;
    public int seqId;
    public boolean enabled = true;

    @Override
    public int size() {
        // 1 + 4 + 4 + 1 + 4 = 14 bytes, the sum of the five writes in marshall. The enabled field
        // is not part of the encoding.
        return 14;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(this.discoverType);
        out.putInt(this.startNum);
        out.putInt(this.fetchCount);
        out.put(this.requireUinfo);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "discoverType:" + this.discoverType + ", startNum:" + this.startNum + ", fetchCount:" + this.fetchCount + ", requireUinfo:" + this.requireUinfo + ", seqId:" + this.seqId;
    }
}
