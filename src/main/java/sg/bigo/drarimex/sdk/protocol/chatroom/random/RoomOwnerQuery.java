package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Asks who owns a random room (uri 702857, answered on 703113 with a RoomOwnerRes).
 */
public class RoomOwnerQuery implements Marshallable {
    public long gid;
    public int uid;
    public int seqId;

    @Override
    public int size() {
        // gid is 8 bytes, and uid and seqId are 4 each, for 16 in all.
        return 8 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A truncated buffer becomes InvalidProtocolData, with the fields read so far already
        // overwritten.
        try {
            gid = in.getLong();
            uid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid and seqId print unsigned, and gid as a signed long.
        return "RoomOwnerQuery{gid=" + gid + ", uid=" + (uid & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL) + "}";
    }
}
