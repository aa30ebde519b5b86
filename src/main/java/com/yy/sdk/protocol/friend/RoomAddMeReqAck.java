/*
 * Fixed 25-byte acknowledgement carrying appId, seqId, topicId, roomId, inviterUid and a raw ack
 * byte; ack is passed through as a plain byte in both directions, with no enum conversion.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomAddMeReqAck implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int topicId;

    public long roomId;
    public int inviterUid;
    public byte ack;

    @Override
    public int size() {
        // 3 ints (12) + long (8) + inviterUid (4) + ack (1) = 25.
        return 25;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(topicId);
        out.putLong(roomId);
        out.putInt(inviterUid);
        out.put(ack);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            topicId = in.getInt();
            roomId = in.getLong();
            inviterUid = in.getInt();
            ack = in.get();
        } catch (BufferUnderflowException e) {
            // A short buffer surfaces as InvalidProtocolData constructed with -1.
            throw new InvalidProtocolData(-1);
        }
    }

    @Override
    public String toString() {
        // ack prints as a signed byte, so 0xFF shows as -1, while the masked ids print unsigned.
        return "PCS_RoomAddMeReqAck{" +
            "appId=" + appId +
            ", seqId=" + (seqId&0xffffffffL) +
            ", topic_id=" + (topicId&0xffffffffL) +
            ", room_id=" + roomId +
            ", inviterUid=" + (inviterUid&0xffffffffL) +
            ", ack=" + ack +
            '}';
    }
}
