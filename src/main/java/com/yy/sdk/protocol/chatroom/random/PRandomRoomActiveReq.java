package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports which users of a random room were active (group 0) and inactive (group 1) (uri 715913).
 */
public class PRandomRoomActiveReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long gid;
    public byte flag;
    public Map<Integer, UidGroup> groups = new HashMap<>();

    @Override
    public int size() {
        // 17 fixed bytes: uid 4, seqId 4, gid 8 and flag 1. Then comes the groups map, which
        // ProtoCodec sizes from each UidGroup's size().
        return 17 + ProtoCodec.calcMarshallSize(groups);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(gid);
        // flag is a single byte, so only values from -128 to 127 fit.
        out.put(flag);
        ProtoCodec.marshall(out, groups, UidGroup.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            gid = in.getLong();
            flag = in.get();
            // Keys are read as Integer; key 0 holds the active uids and key 1 the inactive ones.
            ProtoCodec.unMarshall(in, groups, Integer.class, UidGroup.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PRandomRoomActiveReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", gid=" + gid
                + ", flag=" + flag
                + ", groups=" + groups
                + "}";
    }

    /** The uids of one activity group. */
    public static class UidGroup implements com.yy.sdk.proto.Marshallable {
        public List<Integer> uids = new ArrayList<>();

        @Override
        public int size() {
            // This must equal what marshall writes, because it is counted into
            // PRandomRoomActiveReq.size().
            return ProtoCodec.calcMarshallSize(uids);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            return ProtoCodec.marshall(out, uids, Integer.class);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            // Unlike the message classes, this has no catch of its own, so any
            // BufferUnderflowException leaves this method.
            ProtoCodec.unMarshall(in, uids, Integer.class);
        }

        @Override
        public String toString() {
            return uids.toString();
        }
    }
}
