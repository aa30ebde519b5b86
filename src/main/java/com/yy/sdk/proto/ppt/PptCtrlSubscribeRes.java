/*
 * Encodes and decodes a 28-byte subscribe reply: appId, uid, seqId and resCode, then ctrlId, then
 * flag. A buffer that runs short is turned into InvalidProtocolData.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PptCtrlSubscribeRes implements ProtocolMessage {
    public long ctrlId;
    /**
     * flag is the last int, after ctrlId.
     */
    public int flag;
    public int seqId;
    public int appId;
    public int resCode;
    public int uid;

    @Override
    public int size() {
        // 28 = four ints (16) + ctrlId (8) + flag (4).
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.ctrlId);
        out.putInt(this.flag);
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
            this.ctrlId = in.getLong();
            this.flag = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // seqId is labelled seq here; uid prints unsigned through the mask.
        return "" + ("PCS_PptCtrlSubscribeRes: uid=" + (this.uid & 4294967295L) + ", seq=" + this.seqId + ", resCode=" + this.resCode + ", ctrlId=" + this.ctrlId + ", flag=" + this.flag);
    }
}
