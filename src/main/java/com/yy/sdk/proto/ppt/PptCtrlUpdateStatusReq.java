/*
 * Encodes and decodes a status update for a ctrlId as an action code and a value; both directions
 * follow the 28-byte layout in the class comment.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * 28 bytes: three ints (12), ctrlId (8), action and value (8). action precedes value on the wire.
 */
public class PptCtrlUpdateStatusReq implements ProtocolMessage {
    public long ctrlId;
    public int action;
    public int seqId;
    public int uid;
    public int value;
    public int appId;

    @Override
    public int size() {
        // 12 + 8 + 8 = 28; adding a field means changing this count, marshall and unmarshall
        // together.
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.ctrlId);
        out.putInt(this.action);
        out.putInt(this.value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow from a short buffer is not caught, so it surfaces as BufferUnderflowException
        // rather than InvalidProtocolData.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.ctrlId = in.getLong();
        this.action = in.getInt();
        this.value = in.getInt();
    }

    @Override
    public String toString() {
        // uid prints unsigned; action and value print signed.
        return "" + ("PCS_PptCtrlUpdateStatusReq: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", ctrlId=" + this.ctrlId + ", action=" + this.action + ", value=" + this.value);
    }
}
