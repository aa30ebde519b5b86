/*
 * Decodes a group member list reply: the appId, uid, seqId and timestamp ints, then a
 * codec-encoded vector of ChatRoomPayload entries. It is receive-only, so size and marshall throw.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class GroupMemberListRes implements ProtocolMessage {
    public int appId = 0;
    public int seqId = 0;
    public int timestamp = 0;
    public int uid = 0;
    public Vector<ChatRoomPayload> members = new Vector();

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            // On the wire uid comes before seqId, although the fields are declared in a different
            // order.
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.timestamp = in.getInt();
            // The members are added to the existing vector instance.
            ProtoCodec.unMarshall(in, this.members, ChatRoomPayload.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
