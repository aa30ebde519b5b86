package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Enters a chat room (uri 259465, answered on 259721) or the customer service room (uri 263561,
 * answered on 263817): the user, the room, its password and, when invited, the invitation's time.
 */
public class LoginRoomReq implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;
    public String password;
    /** 1 when the user enters through an invitation. */
    public byte flag;
    public int inviteTimestamp;

    /**
     * The fixed part is 21 bytes (uid 4, seqId 4, roomId 8, flag 1, inviteTimestamp 4). The
     * password adds what ProtoUtil counts for it.
     */
    @Override
    public int size() {
        return 4 + 4 + 8 + ProtoUtil.calcMarshallSize(password) + 1 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        ProtoUtil.marshall(out, password);
        out.put(flag);
        // inviteTimestamp is sent even when flag is not 1, so the length never depends on flag.
        out.putInt(inviteTimestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            password = ProtoUtil.unMarshallShortString(in);
            flag = in.get();
            inviteTimestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The password itself is not logged, only whether there is one.
        return "LoginRoomReq{uid=" + (uid & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", roomId=" + roomId
                + ", hasPassword=" + (password != null && password.length() > 0) + ", flag=" + flag
                + ", inviteTimestamp=" + inviteTimestamp + "}";
    }
}
