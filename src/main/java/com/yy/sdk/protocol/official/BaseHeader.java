/*
 * Writes a 12-byte header of appId, seqId and myUid. It can only be sent, because unmarshall
 * throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class BaseHeader implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int myUid;

    @Override
    public int size() {
        // Three ints of 4 bytes each: 3 × 4 = 12.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putInt(this.myUid);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Builds "appId(x) seqId(y) " and then appends "myUid(z) ", with each value masked so it
        // prints as unsigned.
        String s = new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").toString() + new StringBuilder().append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").toString();
        return s + new StringBuilder().append("myUid(").append(((long) this.myUid) & 4294967295L).append(") ").toString();
    }
}
