package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Whether the user is barred from random rooms, since when and for how long (uri 706441).
 */
public class PGetRandomRoomFrozenInfoRes implements ProtocolMessage {
    public int seqId;
    public int status;
    public int now;
    public int expireTime;
    public int frozenLength;

    @Override
    public int size() {
        // Five 4-byte ints: 5 × 4 = 20.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(status);
        // now, expireTime and frozenLength are all 4-byte ints. Widening any of them changes both
        // size() and the layout.
        out.putInt(now);
        out.putInt(expireTime);
        out.putInt(frozenLength);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            status = in.getInt();
            now = in.getInt();
            expireTime = in.getInt();
            frozenLength = in.getInt();
        } catch (BufferUnderflowException e) {
            // Fields read before the shortfall keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PGetRandomRoomFrozenInfoRes{"
                + "seqId=" + seqId
                + ", status=" + status
                + ", now=" + now
                + ", expireTime=" + expireTime
                + ", frozenLength=" + frozenLength
                + "}";
    }
}
