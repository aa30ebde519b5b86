package com.yy.sdk.protocol.task;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads phone numbers of the user's contacts for a task (uri 534301).
 */
public class UploadCommonContactListReq implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public List<String> phones = new ArrayList<>();

    @Override
    public int size() {
        // 12 covers appId, uid and seqId. The phone list adds its own size.
        return 12 + ProtoCodec.calcMarshallSize(phones);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoCodec.marshall(out, phones, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // On truncated input, the fields read before the short spot are overwritten, then
            // InvalidProtocolData is thrown.
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, phones, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UploadCommonContactListReq{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", phones=" + phones
                + "}";
    }
}
