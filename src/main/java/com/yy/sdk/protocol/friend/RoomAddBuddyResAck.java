/*
 * Fixed 29-byte reply with appId, seqId, topicId, roomId, uid, peerUid and an ENUM_ADD_BUDDY_OP
 * byte. marshall and unmarshall use the same order, so a message written here is read back field
 * for field.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomAddBuddyResAck implements ProtocolMessage {
	public int appId; 
	public int seqId;  
	public int topicId;
	public long roomId; 
	public int uid;
	public int peerUid;
	public ENUM_ADD_BUDDY_OP op;

    @Override
    public int size() {
        // 3 ints + long + 2 ints + op byte = 12 + 8 + 8 + 1 = 29.
        return 29;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(topicId);
        out.putLong(roomId);
        out.putInt(uid);
        out.putInt(peerUid);
        // Writing needs a non-null op, because byteValue is called on it.
        out.put(op.byteValue());

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            topicId = in.getInt();
            roomId = in.getLong();
            uid = in.getInt();
            peerUid = in.getInt();
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            // An underflow part way through leaves the fields read so far already set.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Fields masked with 0xffffffffL print unsigned; appId and uid print as signed ints, so a
        // uid of -1 shows as -1.
        return "PCS_RoomAddBuddyResAck{" +
			"appId=" + appId +
            ", seqId=" + (seqId & 0xffffffffL) +
            ", topic_id=" + (topicId & 0xffffffffL) +
            ", room_id=" + roomId +
            ", uid=" + uid +
            ", peerUid=" + (peerUid & 0xffffffffL) +
            ", op=" + op +
            '}';
    }
}
