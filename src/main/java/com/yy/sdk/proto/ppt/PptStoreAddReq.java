package com.yy.sdk.proto.ppt;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed part is 28 bytes: three ints (12) plus roomId and ctrlId (16), followed by url.
 */
public class PptStoreAddReq implements ProtocolMessage {
    public long ctrlId;
    public long roomId;
    public int seqId;
    public String url;
    public int uid;
    public int appId;

    @Override
    public int size() {
        // The size covers the 28 fixed bytes plus the encoded url string; it must match what
        // putString writes.
        return (28 + ProtoCodec.stringSize(this.url)) + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.roomId);
        out.putLong(this.ctrlId);
        ProtoCodec.putString(out, this.url);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow, including from a short url, is not wrapped into InvalidProtocolData here.
        this.appId = in.getInt();
        this.uid = in.getInt();
        this.seqId = in.getInt();
        this.roomId = in.getLong();
        this.ctrlId = in.getLong();
        this.url = ProtoCodec.getString(in);
    }

    @Override
    public String toString() {
        return "" + ("PCS_PptStoreAddReq: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", roomId=" + this.roomId + ", ctrlId=" + this.ctrlId + ", url=" + this.url);
    }
}
