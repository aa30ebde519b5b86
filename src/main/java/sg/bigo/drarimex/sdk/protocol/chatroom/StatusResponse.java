/*
 * Inbound reply holding a single int code. unmarshall reads four bytes and turns a shorter buffer
 * into InvalidProtocolData, while size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class StatusResponse implements Marshallable {

    public int code;

    public StatusResponse() {
    }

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
            // Only the first int is consumed, so any bytes after it stay in the buffer for the
            // caller.
            code = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
