package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the new admins of a chat room (uri 79497).
 */
public class PCS_ChatRoomUpdateAdminsNotify implements ProtocolMessage {
    public long roomId;
    public List<Integer> admins = new ArrayList<>();

    @Override
    public int size() {
        // 8 is the roomId long; the admin uid list adds its own encoded size.
        return 8 + ProtoCodec.calcMarshallSize(admins);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(roomId);
        ProtoCodec.marshall(out, admins, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            // Admins decode as Integer uids into the list the field holds, which starts empty.
            ProtoCodec.unMarshall(in, admins, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ChatRoomUpdateAdminsNotify{"
                + "roomId=" + roomId
                + ", admins=" + admins
                + "}";
    }
}
