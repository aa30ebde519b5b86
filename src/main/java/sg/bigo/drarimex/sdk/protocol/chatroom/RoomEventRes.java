/*
 * Decode-only reply to a room event. unmarshall reads the 8-byte roomId first, then seqId and a
 * one-byte resCode, 13 bytes in all, and reports a shorter buffer as InvalidProtocolData. size()
 * and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomEventRes implements Marshallable {
    public int seqId;
    public long roomId;
    public byte resCode;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // roomId leads on the wire, ahead of seqId, unlike the declaration order.
            roomId = in.getLong();
            seqId = in.getInt();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
