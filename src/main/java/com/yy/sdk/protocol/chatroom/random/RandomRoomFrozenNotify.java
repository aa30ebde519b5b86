package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Tells that the user was barred from (type 1) or let back into random rooms (uri 705929).
 */
public class RandomRoomFrozenNotify implements ProtocolMessage {
    public int reqId;
    public byte type;
    public int now;
    public int expireTime;
    public int frozenLength;

    @Override
    public int size() {
        // 4 for reqId, 1 for type, then 4 each for now, expireTime and frozenLength: 4 + 1 + 12 =
        // 17.
        return 17;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        // type takes one byte only; widening it to an int changes size() and the offset of every
        // later field.
        out.put(type);
        out.putInt(now);
        out.putInt(expireTime);
        out.putInt(frozenLength);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            type = in.get();
            now = in.getInt();
            expireTime = in.getInt();
            frozenLength = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RandomRoomFrozenNotify{"
                + "reqId=" + reqId
                + ", type=" + type
                + ", now=" + now
                + ", expireTime=" + expireTime
                + ", frozenLength=" + frozenLength
                + "}";
    }
}
