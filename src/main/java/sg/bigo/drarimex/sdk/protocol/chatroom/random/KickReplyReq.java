package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * A member's answer to a request to kick someone out of a random room (uri 702345; no answer):
 * the room, the answering user, the id of the kick request and the answer, 200 to agree, 0 to
 * refuse.
 */
public class KickReplyReq implements Marshallable {
    public long gid;
    public int uid;
    public int reqId;
    public short res;

    @Override
    public int size() {
        // 8-byte gid, two 4-byte ints and a 2-byte res make 18 bytes. This must stay equal to what
        // marshall writes, or the buffer is sized wrong.
        return 8 + 4 + 4 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(uid);
        out.putInt(reqId);
        out.putShort(res);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer surfaces as InvalidProtocolData. Fields read before the shortfall keep
        // their new values.
        try {
            gid = in.getLong();
            uid = in.getInt();
            reqId = in.getInt();
            res = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is shown unsigned, so -1 prints as 4294967295. reqId and res print signed.
        return "KickReplyReq{gid=" + gid + ", uid=" + (uid & 0xFFFFFFFFL) + ", reqId=" + reqId + ", res=" + res + "}";
    }
}
