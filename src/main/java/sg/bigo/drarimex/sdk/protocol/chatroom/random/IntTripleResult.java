/*
 * Inbound result of three ints read as code, seq and extra, twelve bytes in all. Fewer remaining
 * bytes become InvalidProtocolData, and size and marshall are refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class IntTripleResult implements Marshallable {

    public int code;
    public int seq;
    public int extra;

    public IntTripleResult() {}

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // Each get advances the buffer, so reading extra before seq would silently swap their
            // values.
            code = bb.getInt();
            seq = bb.getInt();
            extra = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
