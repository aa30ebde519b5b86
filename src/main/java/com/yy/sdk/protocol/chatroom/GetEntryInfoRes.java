package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.module.chatroom.ConfEntryInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The configured entries by entry id (uri 620573).
 */
public class GetEntryInfoRes implements ProtocolMessage {
    public int seqId;
    public byte resCode;
    public Map<Integer, ConfEntryInfo> entryInfos = new HashMap<>();

    @Override
    public int size() {
        // 5 is the 4-byte seqId plus the 1-byte resCode, then the encoded map.
        return 5 + ProtoCodec.calcMarshallSize(entryInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        // resCode is one byte on this wire, unlike the 4-byte resCode of GetRoomBannerConfigRes.
        out.put(resCode);
        ProtoCodec.marshall(out, entryInfos, ConfEntryInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.get();
            // Keys decode as Integer entry ids and values as ConfEntryInfo; marshall passes only
            // the value class.
            ProtoCodec.unMarshall(in, entryInfos, Integer.class, ConfEntryInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetEntryInfoRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", entryInfos=" + entryInfos
                + "}";
    }
}
