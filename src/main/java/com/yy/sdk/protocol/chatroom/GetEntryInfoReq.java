package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the configured entries (icons and links) of the given entry ids (uri 620317).
 */
public class GetEntryInfoReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    public List<Integer> entries = new ArrayList<>();

    @Override
    public int size() {
        // 8 is appId plus seqId; the id list adds its own encoded size.
        return 8 + ProtoCodec.calcMarshallSize(entries);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        // The field order here must match unmarshall: appId, seqId, then entries.
        ProtoCodec.marshall(out, entries, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            // Reads into the list the field already holds, which starts empty.
            ProtoCodec.unMarshall(in, entries, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetEntryInfoReq{"
                + "appId=" + appId
                + ", seqId=" + seqId
                + ", entries=" + entries
                + "}";
    }
}
