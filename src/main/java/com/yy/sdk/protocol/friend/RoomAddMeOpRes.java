/*
 * Fixed 29-byte message with appId, seqId, topicId, roomId, invitor, myUid and an
 * ENUM_ADD_BUDDY_SERVER_OP byte. marshall and unmarshall mirror each other, and toString prints
 * the ids as unsigned values.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomAddMeOpRes implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int topicId;
    public long roomId; 
    public int invitor;
    public int myUid;

    public ENUM_ADD_BUDDY_SERVER_OP op;

    @Override
    public int size() {
        // 3 ints (12) + long (8) + invitor and myUid (8) + op byte (1) = 29.
        return 29;
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(topicId);
        out.putLong(roomId);
        out.putInt(invitor);
        out.putInt(myUid);
        // This throws a NullPointerException if op was never set, since byteValue is called on it
        // directly.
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
            invitor = in.getInt();
            myUid = in.getInt();
            // The op byte is read last, and its mapping to an enum constant is left to fromByte.
            op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (final BufferUnderflowException e) {
            // The underflow is wrapped so callers see InvalidProtocolData; fields read before the
            // failure keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
    	return "PCS_RoomAddMeOpRes{" +
            "appId=" + appId +
            ", seqId=" + (seqId & 0xffffffffL) +
            ", topic_id=" + (topicId & 0xffffffffL) +
            ", room_id=" + roomId +
            ", invitor=" + (invitor & 0xffffffffL)  +
            ", myUid=" + (myUid & 0xffffffffL) +
            ", op=" + op +
            '}';
    }
}
