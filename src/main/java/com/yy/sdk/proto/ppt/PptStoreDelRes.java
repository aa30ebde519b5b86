/*
 * Encodes and decodes a 32-byte delete reply: appId, uid, seqId and resCode, then roomId and
 * pptId. A buffer that runs short becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PptStoreDelRes implements ProtocolMessage {
    /**
     * pptId is the last long on the wire, after roomId.
     */
    public long pptId;
    public long roomId;
    public int seqId;
    public int resCode;
    public int uid;
    public int appId;

    @Override
    public int size() {
        // 32 = four ints (16) plus two longs (16).
        return 32;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.roomId);
        out.putLong(this.pptId);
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
            this.pptId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints unsigned through the mask; appId is omitted.
        return "" + ("PCS_PptStoreDelRes: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", resCode=" + this.resCode + ", roomId=" + this.roomId + ", pptId=" + this.pptId);
    }
}
