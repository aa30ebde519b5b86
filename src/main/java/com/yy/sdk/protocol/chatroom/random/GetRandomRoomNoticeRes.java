package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The random room notices and how often to show them (uri 709257).
 */
public class GetRandomRoomNoticeRes implements ProtocolMessage {
    public int reqId;
    public int interval;
    public List<String> contents = new ArrayList<>();

    @Override
    public int size() {
        // reqId and interval take 8 bytes, and ProtoCodec sizes the string list.
        return 8 + ProtoCodec.calcMarshallSize(contents);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        out.putInt(interval);
        // contents must follow the two ints, the same order unmarshall reads.
        ProtoCodec.marshall(out, contents, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            interval = in.getInt();
            // Fills the existing contents list in place rather than assigning a new one.
            ProtoCodec.unMarshall(in, contents, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetRandomRoomNoticeRes{"
                + "reqId=" + reqId
                + ", interval=" + interval
                + ", contents=" + contents
                + "}";
    }
}
