package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for a page of chat rooms, by sort type, after a room id (uri 257929).
 */
public class PCS_WeihuiPullRoomListReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public int sortType;
    public long lastRoomId;
    public short num;
    public short pullType;

    /**
     * 4 (uid) + 4 (seqId) + 4 (sortType) + 8 (lastRoomId) + 2 (num) + 2 (pullType) = 24 bytes.
     */
    @Override
    public int size() {
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(sortType);
        out.putLong(lastRoomId);
        // num and pullType are shorts of 2 bytes each. Widening either one changes the 24-byte
        // layout on both sides.
        out.putShort(num);
        out.putShort(pullType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            sortType = in.getInt();
            lastRoomId = in.getLong();
            // Fields are read in the written order. A buffer under 24 bytes ends in
            // InvalidProtocolData, with earlier fields already overwritten.
            num = in.getShort();
            pullType = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiPullRoomListReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", sortType=" + sortType
                + ", lastRoomId=" + lastRoomId
                + ", num=" + num
                + ", pullType=" + pullType
                + "}";
    }
}
