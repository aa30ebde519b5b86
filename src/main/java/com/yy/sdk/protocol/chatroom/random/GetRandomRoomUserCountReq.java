package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks how many men and women wait for random rooms of a topic (uri 703881).
 */
public class GetRandomRoomUserCountReq implements ProtocolMessage {
    public int reqId;
    public int uid;
    public int topic;

    @Override
    public int size() {
        // reqId, uid and topic take 4 bytes each: 3 × 4 = 12.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        out.putInt(uid);
        // topic is an int here, unlike the topic strings in other random room messages.
        out.putInt(topic);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            uid = in.getInt();
            topic = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed unsigned, so -1 shows as 4294967295.
        return "GetRandomRoomUserCountReq{"
                + "reqId=" + reqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", topic=" + topic
                + "}";
    }
}
