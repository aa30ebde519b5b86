package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * A group id, a member map keyed by uid, and three trailing longs. The trailing longs are optional
 * on read but always written.
 */
public class GroupMemberUpdatePacket implements Marshallable {
    public long gid;
    public HashMap<Integer, GroupMemberEntry> members = new HashMap<>();
    public long seq;
    public long time;
    public long seq1;

    @Override
    public int size() {
        // The size is the 8-byte gid, then the encoded map, then three 8-byte longs: seq,
        // time and seq1.
        return 8 + ProtoCodec.sizeOf(members) + 8 + 8 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        ProtoCodec.putMap(out, members, GroupMemberEntry.class);

        // All three longs are always written, even when the packet they were read from lacked
        // them. A round trip can therefore grow the packet.
        out.putLong(seq);
        out.putLong(time);
        out.putLong(seq1);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            // members is passed in and never replaced, so a reused instance keeps the same map
            // object.
            ProtoCodec.getMap(in, members, Integer.class, GroupMemberEntry.class);
            // The two timestamps are optional at the end of the packet. If any bytes remain, both
            // are read, and fewer than 16 remaining bytes causes an underflow, which becomes
            // InvalidProtocolData.
            if (in.remaining() > 0) {
                seq = in.getLong();
                time = in.getLong();
            }
            // seq1 is read only if a full 8 bytes remain. Otherwise it stays at its previous
            // value, which is 0 on a new instance.
            if (in.remaining() >= 8) {
                seq1 = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "gid="+gid+",seq="+seq+",time="+time+",seq1="+seq1+", members.size="+members.size()+", members="+ members.toString();
    }
}
