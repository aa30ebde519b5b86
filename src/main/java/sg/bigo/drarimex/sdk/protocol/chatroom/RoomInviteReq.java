package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Invites a user into a chat room with a text (uri 261513, answered on 261769); the invitee gets
 * the same message pushed under 261513, with the time it was sent.
 */
public class RoomInviteReq implements Marshallable {
    public int fromUid;
    public int toUid;
    public int seqId;
    public long roomId;
    public int inviteType;
    public String msg;
    public int timestamp;

    /**
     * 28 fixed bytes (fromUid, toUid, seqId, inviteType and timestamp at 4 each, roomId 8), plus
     * msg.
     */
    @Override
    public int size() {
        return 4 + 4 + 4 + 8 + 4 + ProtoUtil.calcMarshallSize(msg) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(inviteType);
        ProtoUtil.marshall(out, msg);
        // timestamp follows the variable-length msg, so it can be read only once msg has been
        // consumed.
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            toUid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            inviteType = in.getInt();
            msg = ProtoUtil.unMarshallShortString(in);
            timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The uids and seqId print as unsigned, so -1 shows as 4294967295.
        return "RoomInviteReq{fromUid=" + (fromUid & 0xFFFFFFFFL) + ", toUid=" + (toUid & 0xFFFFFFFFL) + ", seqId="
                + (seqId & 0xFFFFFFFFL) + ", roomId=" + roomId + ", inviteType=" + inviteType + ", msg=" + msg
                + ", timestamp=" + timestamp + "}";
    }
}
