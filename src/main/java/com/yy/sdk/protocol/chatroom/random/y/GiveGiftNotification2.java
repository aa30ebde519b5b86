package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GiveGiftNotification2 implements ProtocolMessage {
    public int appId;
    public int fromUid;
    public long receiveTime;
    public long gid;
    public int toUid;
    public int giftCount;
    public int giftId;

    @Override
    public int size() {
        // Decoded only; size and marshall are not supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fixed layout of 36 bytes: five ints then two longs. There is no optional tail, and any
        // missing field throws InvalidProtocolData.
        try {
            this.appId = in.getInt();
            this.fromUid = in.getInt();
            this.toUid = in.getInt();
            this.giftId = in.getInt();
            this.giftCount = in.getInt();
            this.receiveTime = in.getLong();
            this.gid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GiveGiftNotification from_uid:" + this.fromUid + ",to_uid:" + this.toUid + ",vgift_typeid:" + this.giftId + ",vgift_count:" + this.giftCount + ",receive_time:" + this.receiveTime + ",room_id" + this.gid;
    }
}
