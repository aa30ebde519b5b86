/*
 * Decodes an 18-byte response of two ints, a long timestamp and a short flags; size and marshall
 * throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomShortLongResp implements Marshallable {
    public int seqNo, roomId;
    public long timestamp;
    public short flags;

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
            this.timestamp = payload.getLong();
            this.flags = payload.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
