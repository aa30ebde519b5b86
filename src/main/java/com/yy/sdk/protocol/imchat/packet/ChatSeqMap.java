/*
 * Encodes and decodes a fixed 14-byte header of appId, chatType, sendSeqId and serviceType,
 * followed by the extras map of long keys to long values through ProtoCodec's map helpers. size,
 * marshall and unmarshall must agree on the same field order for the bytes to round-trip.
 */
package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ChatSeqMap implements ProtocolMessage {
    public int appId;
    public long sendSeqId;
    public byte chatType;
    public byte serviceType;
    public Map<Long,Long> extras = new HashMap<Long,Long>();

    @Override
    public int size() {
        // The 14 is the fixed header, 4 + 1 + 8 + 1. The encoded length of the extras map is added
        // to it.
        return 14 + ProtoCodec.calcMapSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        // chatType goes on the wire before sendSeqId, which is not the order the fields are
        // declared in; unmarshall reads the same sequence.
        out.put(chatType);
        out.putLong(sendSeqId);
        out.put(serviceType);
        ProtoCodec.marshallMap(out, extras, Long.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            chatType = in.get();
            sendSeqId = in.getLong();
            serviceType = in.get();
            ProtoCodec.unmarshallMap(in, extras, Long.class, Long.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // A truncated buffer surfaces as InvalidProtocolData, but fields read before the
            // underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
