/*
 * Holds one group's description and moves it to and from a ByteBuffer: sequence id, sid, name,
 * group id and a map from Integer keys to PMediaUserInfo entries. marshall and unmarshall use the
 * same field order, with the name between sid and groupId and the map last. size() adds up the
 * same pieces, so all three must change together.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class GroupInfoPacket implements ProtocolMessage {
    public int seqId;
    public long sid;
    public String name;
    public long groupId;
    public Map<Integer, PMediaUserInfo> members = new HashMap<>();

    @Override
    public int size() {
        // 20 fixed bytes: 4 (seqId) + 8 (sid) + 8 (groupId); ProtoHelper gives the sizes of the
        // name and the map.
        return (ProtoHelper.calcMarshallSize(this.name) + 20) + ProtoHelper.calcMarshallSize(this.members);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putLong(this.sid);
        ProtoHelper.marshall(out, this.name);
        out.putLong(this.groupId);
        ProtoHelper.marshall(out, this.members, PMediaUserInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer is rethrown as InvalidProtocolData, and fields assigned before the
        // failure keep their new values.
        try {
            this.seqId = in.getInt();
            this.sid = in.getLong();
            this.name = ProtoHelper.unMarshallShortString(in);
            this.groupId = in.getLong();
            ProtoHelper.unMarshall(in, this.members, Integer.class, PMediaUserInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
