package com.yy.sdk.protocol.task;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers the server refused, and when (uri 534557).
 */
public class UploadCommonContactListRes implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public long updateTime;
    public int resCode;
    public List<String> phones = new ArrayList<>();

    @Override
    public int size() {
        // 24 = three ints (12) + updateTime long (8) + resCode int (4), then the phones.
        return 24 + ProtoCodec.calcMarshallSize(phones);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // updateTime is 8 bytes and comes before resCode. unmarshall must read it at the same
        // place and width.
        out.putLong(updateTime);
        out.putInt(resCode);
        ProtoCodec.marshall(out, phones, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            updateTime = in.getLong();
            resCode = in.getInt();
            ProtoCodec.unMarshall(in, phones, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UploadCommonContactListRes{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", updateTime=" + updateTime
                + ", resCode=" + resCode
                + ", phones=" + phones
                + "}";
    }
}
