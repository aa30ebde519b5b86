/*
 * Outbound eight-byte message holding uid then seq. Decoding is refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class IntPair implements Marshallable {

    public int uid;
    public int seq;

    public IntPair() {}

    @Override
    public int size() {
        // 8 is two four-byte ints, matching the two putInt calls in marshall.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(seq);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
