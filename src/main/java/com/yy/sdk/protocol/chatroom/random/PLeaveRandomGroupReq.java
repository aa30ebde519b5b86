package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Leaves a random room (uri 700553).
 */
public class PLeaveRandomGroupReq implements ProtocolMessage {
    public int uid;
    public long gid;
    public int seqId;

    @Override
    public int size() {
        // 16 bytes: uid 4, gid 8 and seqId 4.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // uid comes before gid, so gid starts at byte offset 4. Reordering these writes breaks how
        // the peer reads them.
        out.putInt(uid);
        out.putLong(gid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            gid = in.getLong();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PLeaveRandomGroupReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", gid=" + gid
                + ", seqId=" + seqId
                + "}";
    }
}
