package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * The answer to a mic seat operation (uri 2048643): the room, the result code, and the seat and
 * operation it answers.
 */
public class UserMicRes implements Marshallable {
    public int seqId;
    public long roomId;
    public byte opRes;
    public short seatNum;
    public short opType;

    /**
     * 17 bytes, with opRes a single byte between roomId and seatNum.
     */
    @Override
    public int size() {
        return 4 + 8 + 1 + 2 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        out.put(opRes);
        // seatNum and opType come back in the request's order, tying the answer to the seat
        // operation it answers.
        out.putShort(seatNum);
        out.putShort(opType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            opRes = in.get();
            seatNum = in.getShort();
            opType = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UserMicRes{seqId=" + (seqId & 0xFFFFFFFFL) + ", roomId=" + roomId + ", opRes=" + opRes
                + ", seatNum=" + seatNum + ", opType=" + opType + "}";
    }
}
