package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the details of the given rooms (uri 258953).
 */
public class PCS_WeihuiPullRoomInfosReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public List<Long> roomIds = new ArrayList<>();

    /**
     * 4 (uid) + 4 (seqId) = 8 bytes, plus roomIds as ProtoCodec sizes the list.
     */
    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(roomIds);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // Long.class picks the element codec. It must match the class passed to unMarshall, or the
        // ids are misread.
        ProtoCodec.marshall(out, roomIds, Long.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            // Decoded ids go into the existing roomIds list, which starts out non-null.
            ProtoCodec.unMarshall(in, roomIds, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed as unsigned, so a stored -1 shows as 4294967295.
        return "PCS_WeihuiPullRoomInfosReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", roomIds=" + roomIds
                + "}";
    }
}
