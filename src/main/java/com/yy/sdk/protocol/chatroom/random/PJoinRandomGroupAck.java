package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The server's receipt of a random room join (uri 699529).
 */
public class PJoinRandomGroupAck implements ProtocolMessage {
    public int seqId;
    public int res;

    @Override
    public int size() {
        // 8 bytes: seqId 4 and res 4.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(res);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // seqId is read before res, as marshall writes them. Both are ints, so swapping either
            // side would mix them up without any error.
            seqId = in.getInt();
            res = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PJoinRandomGroupAck{"
                + "seqId=" + seqId
                + ", res=" + res
                + "}";
    }
}
