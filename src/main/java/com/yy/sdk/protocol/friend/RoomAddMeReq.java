package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class RoomAddMeReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int topicId;

    public long roomId;
    public int invitor;
    public int myUid;

    public byte source;

    @Override
    public int size() {
        // 5*4 + 8 + 1 = 29, counting the source byte, which is always written.
        return 29;
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(topicId);
        out.putLong(roomId);
        out.putInt(invitor);
        out.putInt(myUid);
        out.put(source);

        return out;
    }

    @Override
    public void unmarshall(final ByteBuffer in) throws InvalidProtocolData {
        // Reads here are not wrapped in a try, so a short buffer surfaces as
        // BufferUnderflowException.
        appId = in.getInt();
        seqId = in.getInt();
        topicId = in.getInt();
        roomId = in.getLong();
        invitor = in.getInt();
        myUid = in.getInt();
        // The trailing source byte is optional on read; when absent, source keeps its previous
        // value.
        if (in.remaining() >= 1) {
            source = in.get();
        }
    }

    @Override
    public String toString() {
        return "PCS_RoomAddMeReq{" +
            "appId=" + appId +
            ", seqId=" + (seqId & 0xffffffffL) +
            ", topic_id=" + (topicId & 0xffffffffL) +
            ", room_id=" + roomId +
            ", invitor=" + (invitor & 0xffffffffL)   +
            ", source=" + source +
            '}';
    }
}
