/*
 * Encodes and decodes a subscribe request for a ctrlId with a page number, using the 24-byte
 * layout in the class comment in both directions.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * 24 bytes: three ints (12), ctrlId long (8), then page int (4). page follows the long, not the
 * leading ints.
 */
public class PptCtrlSubscribeReq implements ProtocolMessage {
    public long ctrlId;
    /**
     * page is the last field on the wire, after ctrlId.
     */
    public int page;
    public int seqId;
    public int uid;
    public int appId;

    @Override
    public int size() {
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.ctrlId);
        out.putInt(this.page);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The read order must mirror marshall; underflow from a short buffer propagates as
        // BufferUnderflowException.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.ctrlId = in.getLong();
        this.page = in.getInt();
    }

    @Override
    public String toString() {
        // uid prints unsigned through the mask; appId is omitted.
        return "" + ("PCS_PptCtrlSubscribeReq:uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", ctrlId=" + this.ctrlId + ", page=" + this.page);
    }
}
