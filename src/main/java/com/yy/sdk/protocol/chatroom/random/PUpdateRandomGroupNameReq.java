package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Renames a random room (uri 701065).
 */
public class PUpdateRandomGroupNameReq implements ProtocolMessage {
    public long gid;
    public String groupName;
    public int uid;
    public int seqId;

    @Override
    public int size() {
        // 16 fixed bytes: gid 8, uid 4 and seqId 4, plus what ProtoCodec counts for groupName.
        return 16 + ProtoCodec.calcMarshallSize(groupName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        // The name sits between gid and uid, so uid and seqId can only be found after the name's
        // length is read. A mismatched string encoding shifts both.
        ProtoCodec.marshall(out, groupName);
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            groupName = ProtoCodec.unMarshallShortString(in);
            uid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PUpdateRandomGroupNameReq{"
                + "gid=" + gid
                + ", groupName=" + groupName
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + "}";
    }
}
