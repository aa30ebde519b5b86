/*
 * Encodes the same leading fields as DiscoverFetchPacket without the trailing flag: seqId,
 * startNum and fetchCount as ints, then discoverType and requireUinfo as bytes. It is send-only;
 * unmarshall throws.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class DiscoverFetchRequest implements ProtocolMessage {
    public int seqId;
    public int startNum;
    public int fetchCount;
    public byte discoverType;
    public byte requireUinfo;

    @Override
    public int size() {
        // 3 × 4 + 2 × 1 = 14 bytes, one byte shorter than DiscoverFetchPacket because flag is
        // absent.
        return 14;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.startNum);
        out.putInt(this.fetchCount);
        out.put(this.discoverType);
        out.put(this.requireUinfo);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "seqId:" + this.seqId + ", startNum:" + this.startNum + ", fetchCount:" + this.fetchCount + ", discoverType:" + this.discoverType + ", requireUinfo:" + this.requireUinfo;
    }
}
