package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Invites several users into a chat room at once (uri 265609).
 */
public class PCS_WeihuiBatchInviteUserForRoomReq implements ProtocolMessage {
    public int uid;
    public List<Integer> toUids = new ArrayList<>();
    public int seqId;
    public long roomId;
    public int inviteType;
    public String msg;

    /**
     * 4 (uid) + 4 (seqId) + 8 (roomId) + 4 (inviteType) = 20 fixed bytes, plus toUids and msg as
     * ProtoCodec sizes them.
     */
    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(toUids) + ProtoCodec.calcMarshallSize(msg);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        // toUids sits between uid and seqId, so the offsets of every later field depend on the
        // list's length.
        ProtoCodec.marshall(out, toUids, Integer.class);
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(inviteType);
        ProtoCodec.marshall(out, msg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            // Decoded ids go into the existing toUids list. Integer.class must match the element
            // type given to marshall.
            ProtoCodec.unMarshall(in, toUids, Integer.class);
            seqId = in.getInt();
            roomId = in.getLong();
            inviteType = in.getInt();
            // msg is the last field, so its encoded length decides where the message ends.
            msg = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed as unsigned, so a stored -1 shows as 4294967295.
        return "PCS_WeihuiBatchInviteUserForRoomReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", toUids=" + toUids
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", inviteType=" + inviteType
                + ", msg=" + msg
                + "}";
    }
}
