package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to entering the customer service room: the room, its owner, session and head count
 * (uri 263817).
 */
public class PCS_WeihuiLoginServiceRoomRes implements ProtocolMessage {
    public int seqId;
    public long roomId;
    public byte opRes;
    public int owner;
    public int sid;
    public int userCount;

    /**
     * 4 (seqId) + 8 (roomId) + 1 (opRes) + 4 (owner) + 4 (sid) + 4 (userCount) = 25 bytes.
     */
    @Override
    public int size() {
        return 25;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        // opRes is a single byte between roomId and owner. Widening it changes both the total size
        // and every later offset.
        out.put(opRes);
        out.putInt(owner);
        out.putInt(sid);
        out.putInt(userCount);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields are read in the written order. A buffer under 25 bytes ends in
            // InvalidProtocolData, with earlier fields already overwritten.
            seqId = in.getInt();
            roomId = in.getLong();
            opRes = in.get();
            owner = in.getInt();
            sid = in.getInt();
            userCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiLoginServiceRoomRes{"
                + "seqId=" + seqId
                + ", roomId=" + roomId
                + ", opRes=" + opRes
                + ", owner=" + owner
                + ", sid=" + sid
                + ", userCount=" + userCount
                + "}";
    }
}
