package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for a page of special rooms of a type (uri 264073).
 */
public class PCS_WeihuiPullSpecialRoomsReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public byte roomType;
    public byte option;
    public long pos;
    public short pageSize;

    /**
     * 4 (uid) + 4 (seqId) + 1 (roomType) + 1 (option) + 8 (pos) + 2 (pageSize) = 20 bytes.
     */
    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // roomType and option are single bytes ahead of pos, so pos starts at offset 10 from this
        // message's first byte.
        out.put(roomType);
        out.put(option);
        out.putLong(pos);
        out.putShort(pageSize);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomType = in.get();
            option = in.get();
            pos = in.getLong();
            // A buffer under 20 bytes ends in InvalidProtocolData, and the fields read before the
            // gap keep their new values.
            pageSize = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiPullSpecialRoomsReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomType=" + roomType
                + ", option=" + option
                + ", pos=" + pos
                + ", pageSize=" + pageSize
                + "}";
    }
}
