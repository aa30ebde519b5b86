package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Tells that a random room changed owner (uri 703369).
 */
public class PNotifyRandomRoomOwner implements ProtocolMessage {
    public long gid;
    public int oldOwner;
    public int newOwner;

    @Override
    public int size() {
        // 16 bytes: gid 8, oldOwner 4 and newOwner 4.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(oldOwner);
        // oldOwner is written before newOwner. Both are ints, so swapping the order would go
        // unnoticed by the reader.
        out.putInt(newOwner);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            oldOwner = in.getInt();
            newOwner = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PNotifyRandomRoomOwner{"
                + "gid=" + gid
                + ", oldOwner=" + oldOwner
                + ", newOwner=" + newOwner
                + "}";
    }
}
