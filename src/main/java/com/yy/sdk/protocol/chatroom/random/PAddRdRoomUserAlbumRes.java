package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to adding an album photo, with its creation time (uri 743453).
 */
public class PAddRdRoomUserAlbumRes implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int opRes;
    public int createTime;

    @Override
    public int size() {
        // Four 4-byte ints: 4 × 4 = 16.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId comes before uid here, while the request puts uid first.
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(opRes);
        out.putInt(createTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            opRes = in.getInt();
            createTime = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed unsigned, so -1 shows as 4294967295.
        return "PAddRdRoomUserAlbumRes{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", opRes=" + opRes
                + ", createTime=" + createTime
                + "}";
    }
}
