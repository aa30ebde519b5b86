package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Invites several users into a chat room at once with one text (uri 265609, answered on 265865).
 */
public class RoomBatchInviteReq implements Marshallable {
    public int uid;
    public List<Integer> toUids = new ArrayList<Integer>();
    public int seqId;
    public long roomId;
    public int inviteType;
    public String msg;

    /**
     * 20 fixed bytes (uid, seqId and inviteType at 4 each, roomId 8), plus toUids and msg as
     * ProtoUtil counts them.
     */
    @Override
    public int size() {
        return 4 + ProtoUtil.calcMarshallSize(toUids) + 4 + 8 + 4 + ProtoUtil.calcMarshallSize(msg);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        // The list sits between uid and seqId, so every later field is found only after its length
        // is read.
        ProtoUtil.marshall(out, toUids, Integer.class);
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(inviteType);
        ProtoUtil.marshall(out, msg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            // Cleared first so a reused object holds only this message's uids, not those of an
            // earlier one.
            toUids.clear();
            ProtoUtil.unMarshall(in, toUids, Integer.class);
            seqId = in.getInt();
            roomId = in.getLong();
            inviteType = in.getInt();
            msg = ProtoUtil.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RoomBatchInviteReq{uid=" + (uid & 0xFFFFFFFFL) + ", toUids=" + toUids + ", seqId="
                + (seqId & 0xFFFFFFFFL) + ", roomId=" + roomId + ", inviteType=" + inviteType + ", msg=" + msg + "}";
    }
}
