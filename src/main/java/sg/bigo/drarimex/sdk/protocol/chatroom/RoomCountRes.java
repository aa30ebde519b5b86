/*
 * Decode-only reply identifying a room. unmarshall reads uid, then the 8-byte roomId, then seqId,
 * an order that differs from the field declarations. A short buffer becomes InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomCountRes implements Marshallable {
    public int uid;
    public int seqId;
    /**
     * 房间id
     */
    public long roomId;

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
            uid = in.getInt();
            // roomId precedes seqId on the wire; swapping these reads would misread every byte
            // after uid.
            roomId = in.getLong();
            seqId = in.getInt();
        }  catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
