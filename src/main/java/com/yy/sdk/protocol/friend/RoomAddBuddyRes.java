/*
 * Receive-only message: unmarshall decodes appId, seqId, topicId, roomId, uid, peerUid, mask and
 * an ENUM_ADD_BUDDY_OP byte, in that order, while size and marshall throw
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomAddBuddyRes implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int topicId;
    public long roomId; 
    public int uid;
    public int peerUid;

    public ENUM_ADD_BUDDY_OP op;
    public int mask;

    @Override
    public int size() {
        // Any attempt to size or send this message fails at runtime.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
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
            // mask comes before the op byte on the wire, so the read covers 3 ints, a long, 3 ints
            // and a byte, 33 bytes in all.
            mask = in.getInt();
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // toString leaves out mask; ids masked with 0xffffffffL print as unsigned, so a uid of -2
        // prints as 4294967294.
        return "PCS_RoomAddBuddyRes{" +
                "appId=" + appId +
                ", seqId=" + (seqId & ~0) +
                ", topic_id=" + (topicId & 0xffffffffL) +
                ", room_id=" + roomId +
                ", uid=" + (uid & 0xffffffffL) +
                ", peerUid=" + (peerUid & 0xffffffffL) +
                ", op=" + op +
                '}';
    }

}
