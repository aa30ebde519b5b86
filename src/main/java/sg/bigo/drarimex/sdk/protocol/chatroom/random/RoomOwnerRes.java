package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * The owner of a random room (uri 703113): the result code (0 success), the room and its owner.
 */
public class RoomOwnerRes implements Marshallable {
    public int seqId;
    public int res;
    public long gid;
    public int owner;

    @Override
    public int size() {
        // The total is 20 bytes. gid sits between the ints and the owner, so the layout differs
        // from RoomOwnerQuery, where gid comes first.
        return 4 + 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(res);
        out.putLong(gid);
        out.putInt(owner);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in marshall's order. A short buffer raises InvalidProtocolData with the earlier
        // fields already set.
        try {
            seqId = in.getInt();
            res = in.getInt();
            gid = in.getLong();
            owner = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // res prints signed, so a negative code stays visible.
        return "RoomOwnerRes{seqId=" + (seqId & 0xFFFFFFFFL) + ", res=" + res + ", gid=" + gid + ", owner="
                + (owner & 0xFFFFFFFFL) + "}";
    }
}
