package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * An admin's action on a user of a chat room (uri 2055817, answered on 2056073 with a
 * ForbidRoomUserRes): forbid or allow the user's text chat and the like, op telling which.
 */
public class ForbidRoomUserReq implements Marshallable {
    public int seqId;
    public long gid;
    public int opUid;
    public int toUid;
    public byte op;

    @Override
    public int size() {
        // 21 bytes in all. The trailing op is a single byte, so the total is odd.
        return 4 + 8 + 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(gid);
        out.putInt(opUid);
        out.putInt(toUid);
        // op is written as one byte, so only values from -128 to 127 fit.
        out.put(op);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            gid = in.getLong();
            opUid = in.getInt();
            toUid = in.getInt();
            // get() is signed, so an op byte above 127 on the wire reads back negative.
            op = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ForbidRoomUserReq{seqId=" + (seqId & 0xFFFFFFFFL) + ", gid=" + gid + ", opUid="
                + (opUid & 0xFFFFFFFFL) + ", toUid=" + (toUid & 0xFFFFFFFFL) + ", op=" + op + "}";
    }
}
