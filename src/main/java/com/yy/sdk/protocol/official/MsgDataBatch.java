/*
 * Decodes an inbound batch: a 12-byte header of appId, myUid and seqId, then a collection of
 * OfficialMsg records that ProtoCodec reads into msgData. It cannot be encoded, because size and
 * marshall throw UnsupportedOperationException. Any BufferUnderflowException raised while reading
 * is turned into InvalidProtocolData.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MsgDataBatch implements ProtocolMessage {
    public int appId;
    public int myUid;
    /**
     * Decoded messages go into this list, which starts out empty.
     */
    public List<OfficialMsg> msgData = new ArrayList();
    public int seqId;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.appId = buf.getInt();
            // This header is in the order appId, myUid, seqId, unlike BaseHeader, which writes
            // appId, seqId, myUid.
            this.myUid = buf.getInt();
            this.seqId = buf.getInt();
            ProtoCodec.unmarshallCollection(buf, this.msgData, OfficialMsg.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String s = new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").toString();
        String s2 = new StringBuilder().append("myUid(").append(((long) this.myUid) & 4294967295L).append(") ").toString();
        String s3 = s + s2;
        s2 = new StringBuilder().append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").toString();
        s3 = s3 + s2;
        // Only the number of messages is logged, under the label msgDataMap; a null list counts as
        // 0.
        int count = this.msgData == null ? 0 : this.msgData.size();
        return s3 + new StringBuilder().append("msgDataMap(").append(count).append(") ").toString();
    }
}
