package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Recommended random room topics (uri 707721).
 */
public class PPullRandomRoomRecmTopicRes implements ProtocolMessage {
    public int seqId;
    public int res;
    public List<String> topics = new ArrayList<>();

    @Override
    public int size() {
        // 8 bytes for seqId and res, plus what ProtoCodec counts for the topic list.
        return 8 + ProtoCodec.calcMarshallSize(topics);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(res);
        ProtoCodec.marshall(out, topics, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            res = in.getInt();
            // The list is read last, after the two fixed ints. An underflow inside it still leaves
            // seqId and res updated.
            ProtoCodec.unMarshall(in, topics, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PPullRandomRoomRecmTopicRes{"
                + "seqId=" + seqId
                + ", res=" + res
                + ", topics=" + topics
                + "}";
    }
}
