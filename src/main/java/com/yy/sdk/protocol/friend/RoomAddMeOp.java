/*
 * Builds a fixed 34-byte request from appId, seqId, topicId, roomId, invitorUid, uid, mask, an op
 * byte and a way byte, all set by the caller before marshall. toString renders every field,
 * including the unserialized replyType.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.ByteBuffer;

/**
 * Send-only message: unmarshall throws, and replyType is never serialized.
 */
public class RoomAddMeOp implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int topicId;

    public long roomId;
    public int invitorUid;
    public int uid;

    public byte way;

    public ENUM_ADD_BUDDY_OP op;
    public int mask;
    /**
     * It starts at 0, and within this class only toString reads it.
     */
    public int replyType = 0;

    @Override
    public int size() {
        // 6 ints, one long, and the op and way bytes: 6*4 + 8 + 2 = 34.
        return 34;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(topicId);
        out.putLong(roomId);
        out.putInt(invitorUid);
        out.putInt(uid);
        // The wire order is mask, then op, then way; it differs from the field declaration
        // order.
        out.putInt(mask);
        // op must be set before marshall, since byteValue is called on it with no null check.
        out.put(op.byteValue());
        out.put(way);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // mask is printed by Integer.toHexString, which treats the int as unsigned, so -1 prints
        // as ffffffff; the ids masked with 0xffffffffL print as unsigned decimals.
        return "PCS_RoomAddMeOp{" +
                "appId=" + appId +
                ", seqId=" + (seqId & 0xffffffffL)  +
                ", topic_id=" + (topicId & 0xffffffffL)  +
                ", room_id=" + roomId +
                ", invitorUid=" + (invitorUid & 0xffffffffL)  +
                ", uid=" + (uid & 0xffffffffL)  +
                ", mask:"+ Integer.toHexString(mask) +
                ", op=" + op +
                ", way=" + way +
                ", replyType=" + replyType +
                '}';
    }
}
