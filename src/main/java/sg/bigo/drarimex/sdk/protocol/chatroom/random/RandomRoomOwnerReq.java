/*
 * Encodes a request whose whole body is one user id. The decode side throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomRoomOwnerReq implements Marshallable {
    public int uid;

    public RandomRoomOwnerReq() {
    }

    @Override
    public int size() {
        // This value matches the single putInt in marshall, so it must grow together with any
        // field added there.
        return 4;
    }


    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
