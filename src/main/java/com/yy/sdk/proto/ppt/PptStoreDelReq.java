/*
 * Encodes and decodes a delete request carrying saveTime and opcustId, following the 28-byte
 * layout in the class comment in both directions.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * 28 bytes: three ints (12), then saveTime before opcustId (16).
 */
public class PptStoreDelReq implements ProtocolMessage {
    public long opcustId;
    public long saveTime;
    public int seqId;
    public int uid;
    public int appId;

    @Override
    public int size() {
        // 28 = three ints (12) plus saveTime and opcustId (16).
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.saveTime);
        out.putLong(this.opcustId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer throws BufferUnderflowException unwrapped, since this method does not
        // catch it.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.saveTime = in.getLong();
        this.opcustId = in.getLong();
    }

    @Override
    public String toString() {
        // uid prints unsigned through the mask; appId is omitted.
        return "" + ("PCS_PptStoreDelReq: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", saveTime=" + this.saveTime + ", opcustId=" + this.opcustId);
    }
}
