package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The admins of a chat room (uri 266889).
 */
public class PCS_PullChatRoomAdminsRes implements ProtocolMessage {
    public int iconId;
    public int seqId;
    public long roomId;
    public int opRes;
    public List<Integer> admins = new ArrayList<>();

    @Override
    public int size() {
        // 20 is iconId 4, seqId 4, roomId 8 and opRes 4, then the admin list.
        return 20 + ProtoCodec.calcMarshallSize(admins);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(iconId);
        out.putInt(seqId);
        out.putLong(roomId);
        // opRes precedes the list, which is written after every fixed field.
        out.putInt(opRes);
        ProtoCodec.marshall(out, admins, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            iconId = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            opRes = in.getInt();
            // Admin uids go into the list the field holds, which starts empty.
            ProtoCodec.unMarshall(in, admins, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_PullChatRoomAdminsRes{"
                + "iconId=" + iconId
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", opRes=" + opRes
                + ", admins=" + admins
                + "}";
    }
}
