/*
 * Inbound result made of code and seq ints and a roomId long, 16 bytes read in that order. A short
 * buffer is reported as InvalidProtocolData, and encoding is refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class LongEvent implements Marshallable {

    public int code;
    public int seq;
    public long roomId;

    public LongEvent() {}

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
            code = bb.getInt();
            seq = bb.getInt();
            // Fields read before an underflow keep their new values, so a caught
            // InvalidProtocolData can leave this object half filled.
            roomId = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
