package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed part is 28 bytes: three ints (12) plus roomId and pptId (16), followed by theme.
 */
public class PptStoreAddReq implements ProtocolMessage {
    public long pptId;
    public long roomId;
    public int seqId;
    public String theme;
    public int uid;
    public int appId;

    @Override
    public int size() {
        // The size covers the 28 fixed bytes plus the encoded theme string; it must match what
        // putString writes.
        return (28 + ProtoCodec.stringSize(this.theme)) + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.roomId);
        out.putLong(this.pptId);
        ProtoCodec.putString(out, this.theme);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow, including from a short theme, is not wrapped into InvalidProtocolData here.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.roomId = in.getLong();
        this.pptId = in.getLong();
        this.theme = ProtoCodec.getString(in);
    }

    @Override
    public String toString() {
        return "" + ("PCS_PptStoreAddReq: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", roomId=" + this.roomId + ", pptId=" + this.pptId + ", theme=" + this.theme);
    }
}
