/*
 * Decode-only status reply. unmarshall reads uid, seqId, flag and a one-byte resCode, 13 bytes in
 * all, and turns underflow into InvalidProtocolData. size() and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomStatusRes implements Marshallable {
    public int uid;
    public int seqId;
    public int flag;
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
            uid = in.getInt();
            seqId = in.getInt();
            flag = in.getInt();
            // resCode is one signed byte, so wire values 0x80 to 0xFF read as negative numbers.
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
