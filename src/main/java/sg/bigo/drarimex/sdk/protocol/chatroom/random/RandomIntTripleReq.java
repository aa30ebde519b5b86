/*
 * Encodes seqNo, roomId and uid as three consecutive ints, twelve bytes, for sending only, because
 * unmarshall throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomIntTripleReq implements Marshallable {
    public int seqNo, roomId, uid;

    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqNo);
        bb.putInt(this.roomId);
        bb.putInt(this.uid);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
