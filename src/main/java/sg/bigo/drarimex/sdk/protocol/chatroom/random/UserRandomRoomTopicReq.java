package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Asks for the random-room topic the user chose (uri 714377): uid, then seq.
 */
public class UserRandomRoomTopicReq implements Marshallable {
    public int uid;
    public int seq;

    @Override
    public int size() {
        // Two 4-byte ints, uid then seq.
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
            // A buffer with fewer than 8 bytes left fails as InvalidProtocolData. uid may already
            // be set.
            uid = in.getInt();
            seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints unsigned and seq signed.
        return "UserRandomRoomTopicReq{uid=" + (uid & 0xFFFFFFFFL)
                + ", seq=" + seq + "}";
    }
}
