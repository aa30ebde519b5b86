/*
 * Encodes and decodes a list request keyed by classId, using the 20-byte layout in the class
 * comment in both directions.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * 20 bytes: appId, uid, seqId (12) plus classId (8).
 */
public class PptStoreListReq implements ProtocolMessage {
    public long classId;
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
        out.putLong(this.classId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer shorter than 20 bytes throws BufferUnderflowException, not InvalidProtocolData.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.classId = in.getLong();
    }

    @Override
    public String toString() {
        // Masking uid prints it unsigned, so -1 shows as 4294967295.
        return "" + ("PCS_PptStoreListReq: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", classId=" + this.classId);
    }
}
