/*
 * Encodes and decodes a list reply: a 24-byte header of appId, uid, seqId, resCode and roomId,
 * followed by a list of StorePptInfo entries that ProtoCodec writes and reads. size adds the
 * header to listSize, so it tracks the list contents.
 */
package com.yy.sdk.proto.ppt;

import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PptStoreListRes implements ProtocolMessage {
    public int appId;
    /**
     * The initializer sets an empty list, so size and marshall are not handed null on a new
     * object.
     */
    public List<StorePptInfo> pptList = new ArrayList<>();
    public long roomId;
    public int resCode;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        // 24 = four ints (16) plus roomId (8); the list follows at its encoded size.
        return (24 + ProtoCodec.listSize(this.pptList)) + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.roomId);
        ProtoCodec.putList(out, this.pptList, StorePptInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.roomId = in.getLong();
            // The list is read last, into the existing pptList, so an underflow while reading
            // entries becomes InvalidProtocolData just as one in the header does.
            ProtoCodec.getList(in, this.pptList, StorePptInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only the entry count is logged, not the entries.
        return "" + ("PCS_PptStoreListRes: uid=" + (this.uid & 4294967295L) + ", seqId=" + this.seqId + ", resCode=" + this.resCode + ", roomId=" + this.roomId + ", pptCount=" + this.pptList.size());
    }
}
