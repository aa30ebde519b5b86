/*
 * Decode-only reply carrying a user's flower send and receive counts; size() and marshall throw
 * UnsupportedOperationException. unmarshall reads seqId, uid, resCode, the info string and the two
 * counts in order, then an optional trailing roomFlowerCount.
 */
package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GetGiftsByUidRes implements ProtocolMessage {
    public int flowerRecvCount;
    public int flowerSendCount;
    public String info;
    public int resCode;
    public int roomFlowerCount;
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
            this.resCode = in.getInt();
            this.info = ProtoCodec.readString(in);
            this.flowerSendCount = in.getInt();
            this.flowerRecvCount = in.getInt();
            // roomFlowerCount is read only when a full int remains. Otherwise it keeps its prior
            // value, which is 0 on a new object, and 1 to 3 stray trailing bytes are ignored
            // rather than rejected.
            if (in.remaining() >= 4) {
                this.roomFlowerCount = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetGiftsByUidRes seqid:" + this.seqId + ",uid:" + this.uid + ",resCode:" + this.resCode + ",info:" + this.info + ",flower_send_count:" + this.flowerSendCount + ",flower_recv_count:" + this.flowerRecvCount + ",room_flower_count" + this.roomFlowerCount;
    }
}
