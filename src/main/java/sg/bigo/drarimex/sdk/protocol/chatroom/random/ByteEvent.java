/*
 * Inbound nine-byte event: uid and seq as ints, followed by a single op byte, read in that order.
 * A short buffer raises InvalidProtocolData, and encoding is refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ByteEvent implements Marshallable {

    public int uid;
    public int seq;
    public byte op;

    public ByteEvent() {}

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
            uid = bb.getInt();
            seq = bb.getInt();
            // op is one signed byte, so wire values above 127 arrive as negative numbers.
            op = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
