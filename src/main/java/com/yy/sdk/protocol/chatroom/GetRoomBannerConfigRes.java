package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The room-list config of the asked type: its values by key, each a JSON string (uri 621085);
 * resCode 0 is success.
 */
public class GetRoomBannerConfigRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public Map<String, String> configs = new HashMap<>();

    @Override
    public int size() {
        // 8 is seqId plus a 4-byte resCode, then the encoded config map.
        return 8 + ProtoCodec.calcMarshallSize(configs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        // resCode is a full int here, so a reader must take 4 bytes, not 1.
        out.putInt(resCode);
        ProtoCodec.marshall(out, configs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // Values stay raw JSON strings; nothing here parses them.
            ProtoCodec.unMarshall(in, configs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetRoomBannerConfigRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", configs=" + configs
                + "}";
    }
}
