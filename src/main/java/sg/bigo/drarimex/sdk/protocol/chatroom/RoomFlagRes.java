/*
 * Decode-only reply about a room's type and flags. unmarshall reads uid, roomId, seqId, a 2-byte
 * roomType and flag2, 22 bytes in total, and raises underflow as InvalidProtocolData. size() and
 * marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomFlagRes implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;
    public short roomType;
    public int flag2;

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
            // roomId comes before seqId on the wire, the same order RoomCountRes reads.
            roomId = in.getLong();
            seqId = in.getInt();
            roomType = in.getShort();
            flag2 = in.getInt();
        }  catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
