package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The random room the user was matched into (uri 699785): its group, topic, owner and name.
 */
public class PJoinRandomGroupRes implements ProtocolMessage {
    public int opRes;
    public long gid;
    public int topic;
    public int owner;
    public String groupName;
    public Map<Short, String> extra = new HashMap<>();

    @Override
    public int size() {
        // 20 fixed bytes: opRes 4, gid 8, topic 4 and owner 4. Then come groupName and the extra
        // map, whose sizes ProtoCodec counts.
        return 20
                + ProtoCodec.calcMarshallSize(groupName)
                + ProtoCodec.calcMarshallSize(extra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(opRes);
        out.putLong(gid);
        out.putInt(topic);
        out.putInt(owner);
        // groupName comes before extra, so extra can only be found after the name's length is
        // known.
        ProtoCodec.marshall(out, groupName);
        ProtoCodec.marshall(out, extra, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            opRes = in.getInt();
            gid = in.getLong();
            topic = in.getInt();
            owner = in.getInt();
            // groupName is read with unMarshallShortString. A mismatch in its length encoding
            // would shift where extra starts.
            groupName = ProtoCodec.unMarshallShortString(in);
            ProtoCodec.unMarshall(in, extra, Short.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PJoinRandomGroupRes{"
                + "opRes=" + opRes
                + ", gid=" + gid
                + ", topic=" + topic
                + ", owner=" + owner
                + ", groupName=" + groupName
                + ", extra=" + extra
                + "}";
    }
}
