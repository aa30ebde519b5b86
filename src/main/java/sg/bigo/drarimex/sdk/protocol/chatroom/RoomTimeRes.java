/*
 * Decode-only reply keyed by an 8-byte gid. unmarshall reads gid, seqId and a 4-byte resCode, 16
 * bytes in all, and reports underflow as InvalidProtocolData. size() and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomTimeRes implements Marshallable {
    public long gid;
    public int seqId;
    public int resCode;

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
            // gid leads the layout, followed by seqId, the same opening as the group extension
            // messages.
            gid = in.getLong();
            seqId = in.getInt();
            resCode = in.getInt();
        }  catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
