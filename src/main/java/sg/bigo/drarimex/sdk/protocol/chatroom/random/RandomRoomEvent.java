/*
 * Inbound event read as code, seq, roomId and extra, 20 bytes in total. size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomRoomEvent implements Marshallable {

    public int code;
    public int seq;
    public long roomId;
    public int extra;

    public RandomRoomEvent() {}

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Each get advances the buffer position, so the four reads must stay in this order to
        // match the sender's layout.
        code = bb.getInt();
        seq = bb.getInt();
        roomId = bb.getLong();
        extra = bb.getInt();
    }

}
