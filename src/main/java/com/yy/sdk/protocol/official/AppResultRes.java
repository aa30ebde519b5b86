/*
 * Decodes an inbound 14-byte reply made of appId, seqId, myUid and a short result. It cannot be
 * encoded, because size and marshall throw UnsupportedOperationException. Underflow is rethrown as
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AppResultRes implements ProtocolMessage {
    public int appId;
    public int myUid;
    public short result;
    public int seqId;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // The read order appId, seqId, myUid, result must match the sender. toString lists the
        // same fields in a different order: appId, myUid, seqId, result.
        try {
            this.appId = bb.getInt();
            this.seqId = bb.getInt();
            this.myUid = bb.getInt();
            this.result = bb.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Each int field is masked with 4294967295L so it prints as unsigned.
        String s = new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").toString();
        String s2 = new StringBuilder().append("myUid(").append(((long) this.myUid) & 4294967295L).append(") ").toString();
        String s3 = s + s2;
        s = new StringBuilder().append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").toString();
        s = s3 + s;
        s2 = new StringBuilder().append("result(").append(((long) this.result) & 4294967295L).append(") ").toString();
        return s + s2;
    }
}
