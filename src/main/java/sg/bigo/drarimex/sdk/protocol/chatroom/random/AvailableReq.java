package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Asks whether random rooms are open now (uri 715401): uid, then seq; answered by a ByteEvent
 * (uri 715657).
 */
public class AvailableReq implements Marshallable {
    public int uid;
    public int seq;

    /**
     * uid and seq take 4 bytes each.
     */
    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seq);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only uid is masked, so a seq past 2147483647 prints negative.
        return "AvailableReq{uid=" + (uid & 0xFFFFFFFFL)
                + ", seq=" + seq + "}";
    }
}
