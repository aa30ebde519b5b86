/*
 * Send-only request whose body is only the 4-byte uid. spare does not go on the wire, and size()
 * returns 4 to match.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class SimpleRoomReq implements Marshallable {

    public int uid;

    public int spare;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {

        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
