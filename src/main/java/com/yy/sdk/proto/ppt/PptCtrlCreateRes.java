/*
 * Encodes and decodes a fixed 24-byte response of four ints, code, uid, seqId and resCode,
 * followed by a long ctrlId.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PptCtrlCreateRes implements ProtocolMessage {
    public int code;
    public long ctrlId;
    public int resCode;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        // Four ints at 4 bytes each plus 8 for ctrlId gives 24.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.code);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.ctrlId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.code = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.ctrlId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // code is left out of the text, and only uid is shown unsigned.
        return "" + "PCS_PptCtrlCreateRes: uid=" + (((long) this.uid) & 4294967295L) + ", seqId=" + this.seqId + ", resCode=" + this.resCode + ", ctrlId=" + this.ctrlId;
    }
}
