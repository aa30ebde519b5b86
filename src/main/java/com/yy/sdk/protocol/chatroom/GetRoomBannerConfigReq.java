package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the room-list config of a type (5 the room banner, 6 the voice-rooms module entry, 7
 * the activity banner) for this device, described by its device-info map (uri 620829).
 */
public class GetRoomBannerConfigReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int type;
    public Map<String, String> deviceInfo = new HashMap<>();

    @Override
    public int size() {
        // 12 covers appId, seqId and type, 4 bytes each, before the device-info map.
        return 12 + ProtoCodec.calcMarshallSize(deviceInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        // type comes before the map here, and unmarshall reads in the same order.
        out.putInt(type);
        ProtoCodec.marshall(out, deviceInfo, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            type = in.getInt();
            // Both keys and values decode as strings, into the map the field already holds.
            ProtoCodec.unMarshall(in, deviceInfo, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetRoomBannerConfigReq{"
                + "appId=" + appId
                + ", seqId=" + seqId
                + ", type=" + type
                + ", deviceInfo=" + deviceInfo
                + "}";
    }
}
