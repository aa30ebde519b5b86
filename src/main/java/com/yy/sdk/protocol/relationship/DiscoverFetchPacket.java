/*
 * Encodes an outbound fetch request: seqId, startNum and fetchCount as ints, then discoverType,
 * requireUinfo and flag as single bytes. It is send-only, because unmarshall throws.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class DiscoverFetchPacket implements ProtocolMessage {
    public int seqId;
    public int startNum;
    public int fetchCount;
    public byte discoverType;
    public byte requireUinfo;
    public byte flag;

    @Override
    public int size() {
        // Three ints and three bytes give 3 × 4 + 3 × 1 = 15. This must track the writes in
        // marshall.
        return 15;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.startNum);
        out.putInt(this.fetchCount);
        out.put(this.discoverType);
        out.put(this.requireUinfo);
        out.put(this.flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "seqId:" + this.seqId + ", startNum:" + this.startNum + ", fetchCount:" + this.fetchCount + ", discoverType:" + this.discoverType + ", requireUinfo:" + this.requireUinfo + ", flag:" + this.flag;
    }
}
