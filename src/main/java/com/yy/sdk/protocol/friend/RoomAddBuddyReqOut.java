package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A friend request sent from a chat room (uri 1131805): the room and topic it came from, the
 * source byte and the privacy mask.
 */
public class RoomAddBuddyReqOut implements ProtocolMessage {
    public int appId;
    public int uid;
    public int peerUid;
    public int seqId;
    public int topicId;
    public long roomId;
    public byte source;
    public int mask;

    @Override
    public int size() {
        // 33 bytes are appId, uid, peerUid, seqId and topicId (5 × 4 = 20), roomId (8), source (1)
        // and mask (4).
        return 33;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(peerUid);
        out.putInt(seqId);
        out.putInt(topicId);
        out.putLong(roomId);
        // The single source byte shifts mask off a 4-byte boundary. Readers must keep this exact
        // sequence rather than align fields.
        out.put(source);
        out.putInt(mask);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            peerUid = in.getInt();
            seqId = in.getInt();
            topicId = in.getInt();
            roomId = in.getLong();
            source = in.get();
            mask = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RoomAddBuddyReqOut{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", peerUid=" + (peerUid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", topicId=" + topicId
                + ", roomId=" + roomId
                + ", source=" + source
                + ", mask=" + mask
                + "}";
    }
}
