package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Kicks users out of a chat room (uri 260489).
 */
public class PCS_WeihuiRoomKickUserReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long roomId;
    /**
     * Starts empty, so callers can add uids to it without creating a list.
     */
    public List<Integer> kickUids = new ArrayList<>();

    @Override
    public int size() {
        // The fixed head is 16 bytes (uid 4, seqId 4, roomId 8), followed by the encoded uid list.
        return 16 + ProtoCodec.calcMarshallSize(kickUids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        // The element class given here must match the one unmarshall passes, or the list is read
        // back differently.
        ProtoCodec.marshall(out, kickUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            ProtoCodec.unMarshall(in, kickUids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiRoomKickUserReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", kickUids=" + kickUids
                + "}";
    }
}
