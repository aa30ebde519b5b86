/*
 * Encodes a send-only request of two ints, seqNo then roomId, into eight bytes; unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomIntPairReq implements Marshallable {
    public int seqNo, roomId;

    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqNo);
        bb.putInt(this.roomId);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
