/*
 * A Marshallable with no body: size reports zero bytes, marshall writes nothing and returns the
 * same buffer, and unmarshall consumes nothing.
 */
package sg.bigo.drarimex.sdk.protocol.container;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class EmptyPayload implements Marshallable {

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
    }

}
