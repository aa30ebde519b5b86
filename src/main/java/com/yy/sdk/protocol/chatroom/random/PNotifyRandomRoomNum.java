package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Tells the number of a random room (uri 707209).
 */
public class PNotifyRandomRoomNum implements ProtocolMessage {
    public long gid;
    public int num;

    @Override
    public int size() {
        // 12 bytes: gid 8 and num 4.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(num);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // gid is an 8-byte long read first, so num starts at offset 8.
            gid = in.getLong();
            num = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PNotifyRandomRoomNum{"
                + "gid=" + gid
                + ", num=" + num
                + "}";
    }
}
