package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GiveGiftNotification2 implements ProtocolMessage {
    public int appId;
    public int fromUid;
    public long receiveTime;
    public long roomId;
    public int toUid;
    public int vgiftCount;
    public int vgiftTypeId;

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
            this.vgiftTypeId = in.getInt();
            this.vgiftCount = in.getInt();
            this.receiveTime = in.getLong();
            this.roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GiveGiftNotification from_uid:" + this.fromUid + ",to_uid:" + this.toUid + ",vgift_typeid:" + this.vgiftTypeId + ",vgift_count:" + this.vgiftCount + ",receive_time:" + this.receiveTime + ",room_id" + this.roomId;
    }
}
