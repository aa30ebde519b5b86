package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * An operation on a mic seat of a chat room (uri 2048387, answered on 2048643): take, leave,
 * invite someone to it or remove them; inviteeUid is the other user where there is one.
 */
public class UserMicReq implements Marshallable {
    public int seqId;
    public long roomId;
    public int uid;
    public short seatNum;
    public short opType;
    public int inviteeUid;

    /**
     * 24 bytes for every operation: seqId 4, roomId 8, uid 4, seatNum 2, opType 2, inviteeUid 4.
     */
    @Override
    public int size() {
        return 4 + 8 + 4 + 2 + 2 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(uid);
        out.putShort(seatNum);
        out.putShort(opType);
        // inviteeUid is written even for operations with no other user, which keeps the length
        // fixed.
        out.putInt(inviteeUid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            uid = in.getInt();
            seatNum = in.getShort();
            opType = in.getShort();
            inviteeUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UserMicReq{seqId=" + (seqId & 0xFFFFFFFFL) + ", roomId=" + roomId + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seatNum=" + seatNum + ", opType=" + opType + ", inviteeUid=" + (inviteeUid & 0xFFFFFFFFL) + "}";
    }
}
