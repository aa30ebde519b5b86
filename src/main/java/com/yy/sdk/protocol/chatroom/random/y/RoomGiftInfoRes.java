/*
 * Decode-only reply about room gift info; size() and marshall throw UnsupportedOperationException.
 * unmarshall reads seqId, uid, roomId, resCode, the information string and roomFlowerCount
 * unconditionally, then an optional period.
 */
package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomGiftInfoRes implements ProtocolMessage {
    public String information;
    public int period;
    public int resCode;
    public int roomFlowerCount;
    public long roomId;
    public int seqId;
    public int uid;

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
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.roomId = in.getLong();
            this.resCode = in.getInt();
            this.information = ProtoCodec.readString(in);
            this.roomFlowerCount = in.getInt();
            // period is read when any byte remains. A body ending at roomFlowerCount keeps period
            // at its prior value, while 1 to 3 leftover bytes make getInt underflow, which becomes
            // InvalidProtocolData.
            if (in.remaining() > 0) {
                this.period = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "seq:" + this.seqId + ",uid:" + this.uid + ",room_id:" + this.roomId + " ,rescode:" + this.resCode + " ,information:" + this.information + ",room_flower_count:" + this.roomFlowerCount + ",peroid:" + this.period;
    }
}
