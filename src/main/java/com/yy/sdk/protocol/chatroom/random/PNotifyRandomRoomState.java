package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Tells a state change of a user in a random room (uri 714889).
 */
public class PNotifyRandomRoomState implements ProtocolMessage {
    public long gid;
    public int uid;
    public int type;
    public int value;

    @Override
    public int size() {
        // 20 bytes: gid 8, uid 4, type 4 and value 4.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(uid);
        out.putInt(type);
        out.putInt(value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            uid = in.getInt();
            // type and value are kept exactly as read; nothing here checks their range or ties
            // value to type.
            type = in.getInt();
            value = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PNotifyRandomRoomState{"
                + "gid=" + gid
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", type=" + type
                + ", value=" + value
                + "}";
    }
}
