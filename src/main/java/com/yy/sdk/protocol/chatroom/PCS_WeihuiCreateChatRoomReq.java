package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Creates a chat room with a name (uri 256393).
 */
public class PCS_WeihuiCreateChatRoomReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public String roomName;

    /**
     * 4 (uid) + 4 (seqId) = 8 fixed bytes, plus roomName as ProtoCodec sizes it. This must track
     * marshall.
     */
    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(roomName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // roomName comes after both ints and is read back with unMarshallShortString.
        ProtoCodec.marshall(out, roomName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomName = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed as unsigned, so a stored -1 shows as 4294967295.
        return "PCS_WeihuiCreateChatRoomReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomName=" + roomName
                + "}";
    }
}
