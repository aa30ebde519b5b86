/*
 * Encodes a request of seqNo, roomId, an 8-byte timestamp and count, in that wire order, 20 bytes
 * in all; decoding is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomLongIntQuadReq implements Marshallable {
    public int seqNo, roomId, count;
    public long timestamp;

    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqNo);
        bb.putInt(this.roomId);
        bb.putLong(this.timestamp);
        bb.putInt(this.count);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
