package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages that turn a random room into a lasting group: inviting room members into a group
 * (GiftUidList, uri 712585) and answering such an invitation (GiftRecord, uri 713609).
 */
public final class RandomRoomGroupProto {

    /**
     * The private constructor keeps this holder of the nested messages from being created
     * elsewhere.
     */
    private RandomRoomGroupProto() {
    }

    /**
     * Invites users of a random room into a group with a name; gid 0 asks for a new group.
     */
    public static class GiftUidList implements ProtocolMessage {
        public long roomId;
        public String groupName;
        public int uid;
        public int seqId;
        public long gid;
        public List<Integer> uids = new ArrayList<>();

        @Override
        public int size() {
            // 8 for roomId, then the groupName, 4 for uid, 4 for seqId and 8 for gid, then the uid
            // list. The terms follow marshall's order.
            return 8 + ProtoCodec.calcMarshallSize(groupName) + 4 + 4 + 8 + ProtoCodec.calcMarshallSize(uids);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putLong(roomId);
            ProtoCodec.marshall(out, groupName);
            out.putInt(uid);
            out.putInt(seqId);
            out.putLong(gid);
            return ProtoCodec.marshall(out, uids, Integer.class);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                roomId = in.getLong();
                groupName = ProtoCodec.unMarshallShortString(in);
                uid = in.getInt();
                seqId = in.getInt();
                gid = in.getLong();
                ProtoCodec.unMarshall(in, uids, Integer.class);
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }

        @Override
        public String toString() {
            // uid is shown unsigned, while roomId and gid are shown as signed longs.
            return "GiftUidList{roomId=" + roomId + ", groupName=" + groupName + ", uid=" + (uid & 0xFFFFFFFFL)
                    + ", seqId=" + seqId + ", gid=" + gid + ", uids=" + uids + "}";
        }
    }

    /**
     * Answers an invitation into a random room's group, with the user's cookie.
     */
    public static class GiftRecord implements ProtocolMessage {
        public int seqId;
        public long roomId;
        public int uid;
        public int inviteId;
        public byte replyType;
        public long gid;
        public byte[] cookie;

        @Override
        public int size() {
            // The fixed part is 4 + 8 + 4 + 4 + 1 + 8 = 29 bytes, followed by the cookie.
            return 4 + 8 + 4 + 4 + 1 + 8 + ProtoCodec.calcMarshallSize(cookie);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(seqId);
            out.putLong(roomId);
            out.putInt(uid);
            out.putInt(inviteId);
            // replyType is a single byte, and gid follows it directly.
            out.put(replyType);
            out.putLong(gid);
            return ProtoCodec.marshall(out, cookie);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                seqId = in.getInt();
                roomId = in.getLong();
                uid = in.getInt();
                inviteId = in.getInt();
                replyType = in.get();
                gid = in.getLong();
                cookie = ProtoCodec.unMarshallShortByteArray(in);
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }

        @Override
        public String toString() {
            // Only the cookie length is logged, 0 when cookie is null, so the cookie bytes never
            // reach the log.
            return "GiftRecord{seqId=" + seqId + ", roomId=" + roomId + ", uid=" + (uid & 0xFFFFFFFFL)
                    + ", inviteId=" + inviteId + ", replyType=" + replyType + ", gid=" + gid
                    + ", cookie.len=" + (cookie == null ? 0 : cookie.length) + "}";
        }
    }
}
