/*
 * Decodes a ten-byte response made of seqNo, roomId and a short flags; encoding is not supported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomShortResp implements Marshallable {
    public int seqNo, roomId;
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
            this.flags = payload.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
