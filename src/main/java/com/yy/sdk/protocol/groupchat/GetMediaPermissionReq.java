package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks whether the user may start a media call in a group (uri 672387).
 */
public class GetMediaPermissionReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long gid;

    @Override
    public int size() {
        // uid 4 + seqId 4 + gid 8 bytes.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Wire order uid, seqId, gid; unmarshall must read the same order.
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(gid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            gid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetMediaPermissionReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", gid=" + gid
                + "}";
    }
}
