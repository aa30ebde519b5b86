package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Push that the number of users in a chat room changed: the room's gid, then the user count
 * (resCode, as the group manager reads it).
 */
public class RoomUserCountNotify implements Marshallable {
    public long gid;
    public int resCode;

    /**
     * gid takes 8 bytes and resCode 4.
     */
    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // gid is a long and prints signed, without masking.
        return "RoomUserCountNotify{gid=" + gid
                + ", resCode=" + resCode + "}";
    }
}
