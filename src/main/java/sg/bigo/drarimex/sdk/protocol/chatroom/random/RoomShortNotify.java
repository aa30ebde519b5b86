/*
 * Outbound notify holding uid, seq and a short type, written in that order. unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomShortNotify implements Marshallable {

    public int uid;
    public int seq;
    public short type;

    public RoomShortNotify() {}

    @Override
    public int size() {
        // 10 is 4 + 4 + 2, for two ints and one short, the exact bytes marshall writes.
        return 10;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(seq);
        bb.putShort(type);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
