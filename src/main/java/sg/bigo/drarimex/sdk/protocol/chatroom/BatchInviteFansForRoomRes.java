/*
 * Inbound reply to a fan invitation, decoded from four fixed-width fields. size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class BatchInviteFansForRoomRes implements Marshallable {

    public int code;
    public int seqId;
    public long roomId;
    public int extraInt;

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
        // Reads 20 bytes in a fixed order: code, seqId, roomId, extraInt. If fewer bytes remain,
        // the BufferUnderflowException is wrapped as InvalidProtocolData, and fields read before
        // the shortfall keep their new values.
        try {
            code = bb.getInt();
            seqId = bb.getInt();
            roomId = bb.getLong();
            extraInt = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_BatchInviteFansForRoomRes{" + "code=" + code + ", seqId=" + seqId + ", extraInt=" + extraInt
                + ", roomId=" + roomId + '}';
    }
}
