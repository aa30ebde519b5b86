/*
 * Decodes four consecutive ints into first through fourth, 16 bytes in all; size and marshall
 * throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomIntQuadResp implements Marshallable {
    public int first, second, third, fourth;
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        this.first = payload.getInt();
        this.second = payload.getInt();
        this.third = payload.getInt();
        this.fourth = payload.getInt();
    }
}
