package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for recommended random room topics (uri 707465).
 */
public class PPullRandomRoomRecmTopicReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public short randomCnt;

    @Override
    public int size() {
        // 10 bytes: uid 4, seqId 4 and randomCnt 2.
        return 10;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // randomCnt is a two-byte short, so counts above 32767 cannot be sent.
        out.putShort(randomCnt);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            randomCnt = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints as an unsigned 32-bit value.
        return "PPullRandomRoomRecmTopicReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", randomCnt=" + randomCnt
                + "}";
    }
}
