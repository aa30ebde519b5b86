/*
 * Decode-only reply of 16 bytes: uid, an 8-byte roomId and a 4-byte resCode, with no seqId on the
 * wire. A short buffer raises InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomSeqRes implements Marshallable {

    public int uid;
    public long roomId;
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
            uid = in.getInt();
            roomId = in.getLong();
            // resCode is a full four-byte int here, not the single byte several other replies use.
            resCode = in.getInt();
        }  catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
