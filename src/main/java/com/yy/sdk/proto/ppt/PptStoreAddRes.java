/*
 * Encodes and decodes a 24-byte reply holding appId, uid, seqId, resCode and roomId, in that
 * order; a buffer that runs short surfaces as InvalidProtocolData.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PptStoreAddRes implements ProtocolMessage {
    /**
     * The order of field declarations differs from the wire order, which only marshall and
     * unmarshall set.
     */
    public int seqId;
    public long roomId;
    public int resCode;
    public int uid;
    public int appId;

    @Override
    public int size() {
        // 24 = four ints (16) plus roomId (8).
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields read before an underflow keep their new values when InvalidProtocolData is
            // thrown.
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints unsigned through the mask; appId is omitted.
        return "" + ("PCS_PptStoreAddRes: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", resCode=" + this.resCode + ", roomId=" + this.roomId);
    }
}
