package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Enters the customer service room (uri 263561).
 */
public class PCS_WeihuiLoginServiceRoomReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long roomId;
    public String password;
    public byte flag;
    public int timestamp;

    /**
     * 4 (uid) + 4 (seqId) + 8 (roomId) + 1 (flag) + 4 (timestamp) = 21 fixed bytes, plus the
     * password's encoded size.
     */
    @Override
    public int size() {
        return 21 + ProtoCodec.calcMarshallSize(password);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        // password comes before flag and timestamp, so the offsets of those two shift with the
        // password's length.
        ProtoCodec.marshall(out, password);
        out.put(flag);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            password = ProtoCodec.unMarshallShortString(in);
            // flag is a single byte. Reading or writing it wider would shift timestamp and break
            // the 21-byte count.
            flag = in.get();
            timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiLoginServiceRoomReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", password=" + password
                + ", flag=" + flag
                + ", timestamp=" + timestamp
                + "}";
    }
}
