package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * A request about the mic seats of a chat room: the pull of the seats (uri 2048899, answered on
 * 2049155), where param is the asking uid, and the subscription to their changes (uri 2049923,
 * acknowledged on 2054019) or its end (uri 2050179, acknowledged on 2054275), where param is the
 * mic flag.
 */
public class MicStatusReq implements Marshallable {
    public int seqId;
    public long roomId;
    public int param;

    /**
     * 16 bytes whichever uri carries it; only the meaning of param changes.
     */
    @Override
    public int size() {
        return 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        // param is always 4 bytes, whether it holds a uid or the mic flag.
        out.putInt(param);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            param = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "MicStatusReq{seqId=" + (seqId & 0xFFFFFFFFL) + ", roomId=" + roomId + ", param=" + param + "}";
    }
}
