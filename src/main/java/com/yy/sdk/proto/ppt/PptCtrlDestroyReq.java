/*
 * Encodes and decodes a fixed 28-byte message carrying appId, uid, seqId, roomId and ctrlId;
 * marshall and unmarshall use the same field order, and size must match it.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class PptCtrlDestroyReq implements ProtocolMessage {
    public long ctrlId;
    public long roomId;
    public int seqId;
    public int uid;
    public int appId;

    @Override
    public int size() {
        // 28 = three ints (12) plus roomId and ctrlId (16).
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.roomId);
        out.putLong(this.ctrlId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer raises BufferUnderflowException unwrapped, since this method does not
        // catch it.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.roomId = in.getLong();
        this.ctrlId = in.getLong();
    }

    @Override
    public String toString() {
        // uid prints unsigned through the mask; appId is left out.
        return "" + ("PCS_PptCtrlDestroyReq: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", roomId=" + this.roomId + ", ctrlId=" + this.ctrlId);
    }
}
