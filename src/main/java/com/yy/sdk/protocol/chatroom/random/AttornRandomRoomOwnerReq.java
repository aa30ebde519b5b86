package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Hands over the ownership of a random room at a stage of the handover (uri 707977).
 */
public class AttornRandomRoomOwnerReq implements ProtocolMessage {
    public int uid;
    public int reqStage;
    public int seqId;
    public long roomId;

    @Override
    public int size() {
        // Fixed wire length: uid, reqStage and seqId at 4 bytes each plus the 8-byte roomId, 12 +
        // 8 = 20. Keep it in step with marshall.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // This field order is the wire layout, and unmarshall reads in the same order.
        out.putInt(uid);
        out.putInt(reqStage);
        out.putInt(seqId);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            reqStage = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked to print unsigned, so -1 shows as 4294967295.
        return "AttornRandomRoomOwnerReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", reqStage=" + reqStage
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + "}";
    }
}
