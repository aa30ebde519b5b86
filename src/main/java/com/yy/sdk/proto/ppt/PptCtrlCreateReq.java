/*
 * Encodes and decodes a create request of three ints, two longs and then a url string, in the same
 * order in both directions.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed part is three ints and two longs, 12+16 = 28 bytes, plus the encoded url.
 */
public class PptCtrlCreateReq implements ProtocolMessage {
    public int appId;
    public long pptId;
    public long roomId;
    public int seqId;
    public String url;
    public int uid;

    @Override
    public int size() {
        return 28 + ProtoCodec.calcMarshallSize(this.url);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.pptId);
        out.putLong(this.roomId);
        ProtoCodec.marshall(out, this.url);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // No BufferUnderflowException is caught here, so a short buffer raises that exception
        // itself rather than InvalidProtocolData.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.pptId = in.getLong();
        this.roomId = in.getLong();
        this.url = ProtoCodec.unMarshallShortString(in);
    }

    @Override
    public String toString() {
        // appId is left out of the text; uid is shown unsigned, while seqId, pptId and roomId are
        // shown signed.
        return "" + "PCS_PptCtrlCreateReq: uid=" + (((long) this.uid) & 4294967295L) + ", seqId=" + this.seqId + ", pptId=" + this.pptId + ", roomId=" + this.roomId + ", url=" + this.url;
    }
}
