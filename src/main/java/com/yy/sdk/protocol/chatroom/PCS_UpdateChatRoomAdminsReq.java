package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds and removes admins of a chat room (uri 266121).
 */
public class PCS_UpdateChatRoomAdminsReq implements ProtocolMessage {
    public int iconId;
    public int seqId;
    public long roomId;
    public List<Integer> upAdmins = new ArrayList<>();
    public List<Integer> downAdmins = new ArrayList<>();

    /**
     * 4 (iconId) + 4 (seqId) + 8 (roomId) = 16 fixed bytes, plus each list's size as ProtoCodec
     * computes it.
     */
    @Override
    public int size() {
        return 16
                + ProtoCodec.calcMarshallSize(upAdmins)
                + ProtoCodec.calcMarshallSize(downAdmins);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(iconId);
        out.putInt(seqId);
        out.putLong(roomId);
        // upAdmins is written before downAdmins. Swapping them on one side only turns additions
        // into removals.
        ProtoCodec.marshall(out, upAdmins, Integer.class);
        ProtoCodec.marshall(out, downAdmins, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            iconId = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            // Decoded entries go into the existing list objects, which start out non-null so both
            // calls have a target.
            ProtoCodec.unMarshall(in, upAdmins, Integer.class);
            ProtoCodec.unMarshall(in, downAdmins, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UpdateChatRoomAdminsReq{"
                + "iconId=" + iconId
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", upAdmins=" + upAdmins
                + ", downAdmins=" + downAdmins
                + "}";
    }
}
