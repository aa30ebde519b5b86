package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * The answer to entering the customer service room (uri 263817): the room, the result code, its
 * owner, its media session id and how many users are in it.
 */
public class LoginServiceRoomRes implements Marshallable {
    public int seqId;
    public long roomId;
    public byte opRes;
    public int owner;
    public int sid;
    public int userCount;

    /**
     * 25 bytes: seqId 4, roomId 8, opRes 1, owner 4, sid 4, userCount 4.
     */
    @Override
    public int size() {
        return 4 + 8 + 1 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        // opRes is one byte here, not an int as in LoginRoomRes. Reading it with getInt would
        // shift owner, sid and userCount.
        out.put(opRes);
        out.putInt(owner);
        out.putInt(sid);
        out.putInt(userCount);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            opRes = in.get();
            owner = in.getInt();
            sid = in.getInt();
            userCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LoginServiceRoomRes{seqId=" + (seqId & 0xFFFFFFFFL) + ", roomId=" + roomId + ", opRes=" + opRes
                + ", owner=" + (owner & 0xFFFFFFFFL) + ", sid=" + (sid & 0xFFFFFFFFL) + ", userCount=" + userCount + "}";
    }
}
