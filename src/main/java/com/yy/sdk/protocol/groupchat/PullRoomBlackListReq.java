package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the black list (type 1) or the text-forbidden list (type 2) of a chat room (uri
 * 2056841).
 */
public class PullRoomBlackListReq implements ProtocolMessage {
    public long roomId;
    public int seqId;
    public int uid;
    public byte type;

    @Override
    public int size() {
        // 17 = roomId 8 + seqId 4 + uid 4 + type 1.
        return 17;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Here the long roomId leads, unlike most of these requests where seqId comes first.
        out.putLong(roomId);
        out.putInt(seqId);
        out.putInt(uid);
        out.put(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            seqId = in.getInt();
            uid = in.getInt();
            // type is not checked, so values other than 1 and 2 decode without error.
            type = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PullRoomBlackListReq{"
                + "roomId=" + roomId
                + ", seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", type=" + type
                + "}";
    }
}
