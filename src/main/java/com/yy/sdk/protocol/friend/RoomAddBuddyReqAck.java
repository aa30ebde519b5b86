/*
 * Fixed 29-byte message carrying appId, seqId, topicId, roomId, two user ids and an
 * ENUM_ADD_BUDDY_SERVER_OP, which is converted to and from a single byte on the wire. On the wire
 * myUid comes before peerUid, the reverse of the field declaration order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomAddBuddyReqAck implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int topicId;
    public long roomId;
    public int peerUid;
    public int myUid;
    public ENUM_ADD_BUDDY_SERVER_OP op;

    @Override
    public int size() {
        // 3 ints (12) + long (8) + 2 ints (8) + op byte (1) = 29.
        return 29;
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(topicId);
        out.putLong(roomId);
        out.putInt(myUid);
        out.putInt(peerUid);
        // op must be non-null here, since byteValue is called on it directly.
        out.put(op.byteValue());
        return out;
    }

    @Override
    public void unmarshall(final ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            topicId = in.getInt();
            roomId = in.getLong();
            myUid = in.getInt();
            peerUid = in.getInt();
            // The op byte is read last, and its decoding is left to
            // ENUM_ADD_BUDDY_SERVER_OP.fromByte.
            op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Masking with 0xffffffffL widens the int to a long and prints it as unsigned, so a seqId
        // of -1 shows as 4294967295; appId and roomId print signed.
        return "PCS_RoomAddBuddyReqAck{" +
                "appId=" + appId +
                ", seqId=" + (seqId & 0xffffffffL) +
                ", topic_id=" + topicId +
                ", room_id=" + roomId +
                ", myUid=" + (myUid & 0xffffffffL) +
                ", peerUid=" + (peerUid & 0xffffffffL) +
                ", ack=" + op +
                '}';
    }
}
