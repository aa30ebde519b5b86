/*
 * Encodes and decodes the status-update reply: appId, uid, seqId and resCode, then ctrlId, then
 * flag and value, 32 bytes in all. A buffer that runs short becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PptCtrlUpdateStatusRes implements ProtocolMessage {
    public long ctrlId;
    /**
     * flag comes before value on the wire, both after ctrlId.
     */
    public int flag;
    public int seqId;
    public int resCode;
    public int uid;
    public int value;
    public int appId;

    @Override
    public int size() {
        // 32 = four ints (16) + ctrlId (8) + flag and value (8).
        return 32;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.ctrlId);
        out.putInt(this.flag);
        out.putInt(this.value);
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
            this.value = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints unsigned through the mask; appId is omitted.
        return "" + ("PCS_PptCtrlUpdateStatusRes: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", resCode=" + this.resCode + ", ctrlId=" + this.ctrlId + ", flag=" + this.flag + ", value=" + this.value);
    }
}
