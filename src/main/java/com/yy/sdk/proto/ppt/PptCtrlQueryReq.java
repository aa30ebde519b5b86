/*
 * Encodes and decodes a query keyed by ctrlId; marshall and unmarshall follow the order the class
 * comment gives.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 20 bytes: appId, uid, seqId as ints (12), then ctrlId as a long (8).
 */
public class PptCtrlQueryReq implements ProtocolMessage {
    public long ctrlId;
    public int seqId;
    public int uid;
    public int appId;

    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.ctrlId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer shorter than 20 bytes throws BufferUnderflowException unwrapped, not
        // InvalidProtocolData.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.ctrlId = in.getLong();
    }

    @Override
    public String toString() {
        // Masking uid with 4294967295L widens it to an unsigned long, so uid -2 prints 4294967294;
        // appId is omitted.
        return "" + ("PCS_PptCtrlQueryReq: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", ctrlId=" + this.ctrlId);
    }
}
