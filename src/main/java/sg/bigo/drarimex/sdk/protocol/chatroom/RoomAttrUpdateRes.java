/*
 * Decode-only result of a room attribute update. unmarshall reads uid, seqId, roomId and a
 * one-byte resCode, then reads nextModifyTime only if bytes remain, so shorter replies without
 * that trailing field still parse. size() and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomAttrUpdateRes implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;
    public byte resCode;
    public int nextModifyTime;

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
            roomId = in.getLong();
            resCode = in.get();
            // With nothing left, nextModifyTime keeps its prior value (0 on a new object). If one
            // to three bytes remain, getInt underflows and the whole decode fails as
            // InvalidProtocolData.
            if (in.remaining() > 0) {
                nextModifyTime = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_WeihuiUpdateRoomAttrRes [uid=" + uid + ", seqId=" + seqId + ", roomId=" + roomId + ", resCode=" + resCode
                + ", nextModifyTime=" + nextModifyTime + "]";
    }
}
