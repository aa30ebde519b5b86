/*
 * Decodes a fixed nine-byte message of two ints followed by one byte; size and marshall throw
 * UnsupportedOperationException, so instances are only filled from incoming payloads.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomByteIntPairReq implements Marshallable {
    public int seqNo, roomId;
    public byte status;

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
        try {
            this.seqNo = payload.getInt();
            this.roomId = payload.getInt();
            this.status = payload.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
