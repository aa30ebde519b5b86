package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * The answer to an admin's action on a chat-room user (uri 2056073): the room, the request's
 * seqId and a two-byte result code.
 */
public class ForbidRoomUserRes implements Marshallable {
    public long gid;
    public int seqId;
    public short resCode;

    @Override
    public int size() {
        // 14 bytes: the 8-byte gid, the 4-byte seqId and the 2-byte resCode.
        return 8 + 4 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(seqId);
        out.putShort(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            seqId = in.getInt();
            // resCode is a signed short, so codes above 32767 read back negative.
            resCode = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // seqId prints unsigned, resCode signed.
        return "ForbidRoomUserRes{gid=" + gid + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", resCode=" + resCode + "}";
    }
}
