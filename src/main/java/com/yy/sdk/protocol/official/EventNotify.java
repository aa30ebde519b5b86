/*
 * Encodes an outbound 22-byte event record of five ints and a short, written in the order appId,
 * seqId, uid, publicUid, msgId, event. It can only be sent, because unmarshall throws
 * UnsupportedOperationException. toString prints the ints as unsigned and the event as a signed
 * short.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class EventNotify implements ProtocolMessage {
    public static int KIND_ONE = 1;
    public static int KIND_TWO = 2;
    public int appId;
    public short event;
    public int msgId;
    public int publicUid;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        // Five ints at 4 bytes each make 20, and the short event adds 2, giving 22.
        return 22;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putInt(this.uid);
        bb.putInt(this.publicUid);
        bb.putInt(this.msgId);
        // The short is written last, so a reader takes it after the fifth int.
        bb.putShort(this.event);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String s = new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").toString();
        String s2 = new StringBuilder().append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").toString();
        String s3 = s + s2;
        s = new StringBuilder().append("uid(").append(((long) this.uid) & 4294967295L).append(") ").toString();
        s = s3 + s;
        s2 = new StringBuilder().append("publicUid(").append(((long) this.publicUid) & 4294967295L).append(") ").toString();
        s = s + s2;
        s2 = new StringBuilder().append("msgId(").append(((long) this.msgId) & 4294967295L).append(") ").toString();
        s = s + s2;
        s2 = new StringBuilder().append("event(").append(this.event).append(") ").toString();
        return s + s2;
    }
}
