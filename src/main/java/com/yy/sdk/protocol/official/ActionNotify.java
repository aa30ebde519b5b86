/*
 * Encodes an outbound 18-byte record of four ints and one short. It can only be sent, because
 * unmarshall throws UnsupportedOperationException. toString prints each field as an unsigned
 * decimal for logging.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ActionNotify implements ProtocolMessage {
    public short action;
    public int appId;
    public int myUid;
    public int publicUid;
    public int seqId;

    @Override
    public int size() {
        // The four 4-byte ints make 16 bytes and the short action adds 2, giving 18; this must
        // stay in step with marshall.
        return 18;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        // The wire order is appId, seqId, myUid, publicUid, action, which is not the order the
        // fields are declared in.
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putInt(this.myUid);
        bb.putInt(this.publicUid);
        bb.putShort(this.action);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Masking with 4294967295L prints the int as unsigned, so -1 appears as 4294967295.
        String s = new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").toString();
        String s2 = new StringBuilder().append("myUid(").append(((long) this.myUid) & 4294967295L).append(") ").toString();
        String s3 = s + s2;
        s = new StringBuilder().append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").toString();
        s = s3 + s;
        s2 = new StringBuilder().append("publicUid(").append(((long) this.publicUid) & 4294967295L).append(") ").toString();
        s = s + s2;
        s2 = new StringBuilder().append("action(").append(((long) this.action) & 4294967295L).append(") ").toString();
        return s + s2;
    }
}
