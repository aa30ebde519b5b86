/*
 * Encodes and decodes a 20-byte query of appId, uid, seqId and ctrlId; the layout matches
 * PptCtrlPing, and only the toString label differs.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class PptCtrlQueryDynamicReq implements ProtocolMessage {
    public long ctrlId;
    public int seqId;
    public int uid;
    public int appId;

    @Override
    public int size() {
        // Three ints plus ctrlId: 12 + 8.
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
        // A buffer shorter than 20 bytes throws BufferUnderflowException, not InvalidProtocolData.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.ctrlId = in.getLong();
    }

    @Override
    public String toString() {
        // uid is widened and masked so it prints unsigned; appId is omitted.
        return "" + ("PCS_PptCtrlQueryDynamicReq: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", ctrlId=" + this.ctrlId);
    }
}
