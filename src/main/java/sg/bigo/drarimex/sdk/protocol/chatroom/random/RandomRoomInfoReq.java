package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Asks for the random rooms' user count (uri 703881): reqId, uid, then the topic (0 for all
 * topics).
 */
public class RandomRoomInfoReq implements Marshallable {
    public int reqId;
    public int uid;
    public int topic;

    @Override
    public int size() {
        // Three 4-byte ints. Keep this in step with marshall if a field is added.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order reqId, uid, topic must match unmarshall field for field. All three are ints,
        // so a swap still parses but fills the wrong fields.
        out.putInt(reqId);
        out.putInt(uid);
        out.putInt(topic);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            uid = in.getInt();
            topic = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // reqId and uid print unsigned and topic signed.
        return "RandomRoomInfoReq{reqId=" + (reqId & 0xFFFFFFFFL)
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", topic=" + topic + "}";
    }
}
