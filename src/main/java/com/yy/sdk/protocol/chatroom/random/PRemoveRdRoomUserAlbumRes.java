package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to removing an album photo (uri 743965).
 */
public class PRemoveRdRoomUserAlbumRes implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int opRes;

    @Override
    public int size() {
        // 12 bytes: seqId 4, uid 4 and opRes 4.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId leads here, while the matching request starts with uid. Each side keeps its own
        // order.
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(opRes);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            opRes = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PRemoveRdRoomUserAlbumRes{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", opRes=" + opRes
                + "}";
    }
}
