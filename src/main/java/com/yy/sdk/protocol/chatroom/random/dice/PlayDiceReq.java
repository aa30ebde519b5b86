package com.yy.sdk.protocol.chatroom.random.dice;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Starts or ends a dice game in a random room (uri 704393).
 */
public class PlayDiceReq implements ProtocolMessage {
    public long roomId;
    public int seqId;
    public byte option;

    @Override
    public int size() {
        // 8 for roomId, 4 for seqId, 1 for option.
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        out.putInt(seqId);
        out.put(option);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            seqId = in.getInt();
            // A message cut off before option raises InvalidProtocolData, with roomId and seqId
            // already overwritten.
            option = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PlayDiceReq{"
                + "roomId=" + roomId
                + ", seqId=" + seqId
                + ", option=" + option
                + "}";
    }
}
