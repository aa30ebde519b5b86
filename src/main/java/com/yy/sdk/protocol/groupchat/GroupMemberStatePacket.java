package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Group header followed by a map from member id to a short state value.
 */
public class GroupMemberStatePacket implements ProtocolMessage {
    public int seqId;
    public int uid;
    public HashMap<Integer, Short> memberStates = new HashMap<>();
    public int appId;
    public long groupId;

    @Override
    public int size() {
        // 20 fixed bytes: 8 (groupId) + 4 each for seqId, uid and appId; the map adds its own
        // encoded size.
        return (ProtoHelper.calcMarshallSize(this.memberStates) + 20);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.groupId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.appId);
        // The map goes last, so its length can vary without shifting the fixed fields.
        ProtoHelper.marshall(out, this.memberStates, Short.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.groupId = in.getLong();
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.appId = in.getInt();
            // Entries are added to the existing map, so a reused instance keeps any earlier
            // entries.
            ProtoHelper.unMarshall(in, this.memberStates, Integer.class, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
