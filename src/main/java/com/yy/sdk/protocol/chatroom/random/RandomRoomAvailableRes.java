package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Whether random rooms are open to the user (uri 715657).
 */
public class RandomRoomAvailableRes implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int code;

    @Override
    public int size() {
        // Three 4-byte ints. On the wire seqId comes first here, while in the request uid does.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(code);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Reads in marshall's order; a change to one side shifts every later field on the
            // other.
            seqId = in.getInt();
            uid = in.getInt();
            code = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RandomRoomAvailableRes{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", code=" + code
                + "}";
    }
}
