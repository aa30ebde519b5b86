/*
 * Outbound push holding uid, seq, roomId and a short type. Decoding is refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomRoomPush implements Marshallable {

    public int uid;
    public int seq;
    public long roomId;
    public short type;

    public RandomRoomPush() {}

    @Override
    public int size() {
        // 18 is 4 (uid) + 4 (seq) + 8 (roomId) + 2 (type), matching the four writes in marshall.
        return 18;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(seq);
        bb.putLong(roomId);
        bb.putShort(type);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
