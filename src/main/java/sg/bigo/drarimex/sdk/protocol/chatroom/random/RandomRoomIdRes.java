/*
 * Decodes a 20-byte reply holding a sequence id, a 64-bit room id, a request id and a status, in
 * that order. Only decoding is supported, and fewer than 20 bytes raises InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomRoomIdRes implements Marshallable {
    public int seqId;
    public long roomId;
    public int reqId;
    public int status;

    public RandomRoomIdRes() {
    }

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
            seqId = in.getInt();
            // roomId is a full 8-byte long, so seqId occupies bytes 0-3, roomId bytes 4-11, reqId
            // bytes 12-15 and status bytes 16-19.
            roomId = in.getLong();
            reqId = in.getInt();
            status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
