package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the profiles of users in a random room (uri 700041).
 */
public class PGetRandomGroupUserInfoReq implements ProtocolMessage {
    public int uid;
    public long gid;
    public int seqId;
    public List<Integer> uids = new ArrayList<>();

    @Override
    public int size() {
        // uid 4 + gid 8 + seqId 4 = 16 bytes, plus the uid list.
        return 16 + ProtoCodec.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        // The 8-byte gid sits between two ints. Reading it with getInt would shift every later
        // field.
        out.putLong(gid);
        out.putInt(seqId);
        // The uid list goes last. Integer.class names its element type for ProtoCodec.
        ProtoCodec.marshall(out, uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            gid = in.getLong();
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed unsigned. The uids in the list print signed.
        return "PGetRandomGroupUserInfoReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", gid=" + gid
                + ", seqId=" + seqId
                + ", uids=" + uids
                + "}";
    }
}
