/*
 * A Marshallable that adds zero bytes when written but refuses to be decoded, because unmarshall
 * throws UnsupportedOperationException without reading anything.
 */
package sg.bigo.drarimex.sdk.protocol.container;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class UnsupportedPayload implements Marshallable {

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
