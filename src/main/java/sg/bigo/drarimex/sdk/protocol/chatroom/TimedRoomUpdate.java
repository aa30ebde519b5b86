/*
 * Outbound message that writes roomId and then extraInt. Decoding is refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class TimedRoomUpdate implements Marshallable {

    public long roomId;
    public int extraInt;
    public int extra;

    public TimedRoomUpdate() {
    }

    @Override
    public int size() {
        // 12 is 8 for roomId plus 4 for extraInt, the two values marshall writes; extra is not
        // part of the encoding.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putLong(roomId);
        bb.putInt(extraInt);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }
}
