package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The tips shown in topic rooms and how often to show them (uri 1128585).
 */
public class GetTopicRoomTipsRes implements ProtocolMessage {
    public int seqId;
    public int interval;
    public List<String> tips = new ArrayList<>();

    @Override
    public int size() {
        // seqId and interval take 8 bytes, and ProtoCodec sizes the tips list.
        return 8 + ProtoCodec.calcMarshallSize(tips);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(interval);
        // The tips come after the two ints, matching the read order in unmarshall.
        ProtoCodec.marshall(out, tips, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            interval = in.getInt();
            // Fills the existing tips list in place rather than assigning a new one.
            ProtoCodec.unMarshall(in, tips, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetTopicRoomTipsRes{"
                + "seqId=" + seqId
                + ", interval=" + interval
                + ", tips=" + tips
                + "}";
    }
}
