package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Whether this user is barred from random rooms (uri 706441, the answer to 706185): the status,
 * the server's time now, when the bar ends and how long it lasts, in seconds.
 */
public class FrozenInfoRes implements Marshallable {
    public int seqId;
    public int status;
    public int now;
    public int expireTime;
    public int frozenLength;

    /**
     * Five ints make 20 bytes, with no variable part.
     */
    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(status);
        // now is the server's time, so expireTime - now counts the time left on one clock. For
        // example, 1000 and 940 leave 60.
        out.putInt(now);
        out.putInt(expireTime);
        out.putInt(frozenLength);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            status = in.getInt();
            now = in.getInt();
            expireTime = in.getInt();
            frozenLength = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "FrozenInfoRes{seqId=" + (seqId & 0xFFFFFFFFL) + ", status=" + status + ", now=" + now
                + ", expireTime=" + expireTime + ", frozenLength=" + frozenLength + "}";
    }
}
