/*
 * Decode-only push reporting that a gift was given: unmarshall fills sender, receiver, gift type
 * and count, receive time and gid, plus an optional value, while size() and marshall throw
 * UnsupportedOperationException. The field order in unmarshall differs from the declaration order,
 * so follow unmarshall when matching the wire layout.
 */
package com.yy.sdk.protocol.chatroom.random.y;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GiveGiftNotification implements ProtocolMessage {
    public int appId;
    public int fromUid;
    public long receiveTime;
    public long gid;
    public int toUid;
    public int giftCount;
    public int giftId;
    /** The gift's worth, in a trailing int that older servers leave out (then 0). */
    public int giftValue;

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
        // 36 bytes of five ints then two longs, any of them missing throws InvalidProtocolData;
        // then the optional gift value.
        try {
            this.appId = in.getInt();
            this.fromUid = in.getInt();
            this.toUid = in.getInt();
            this.giftId = in.getInt();
            this.giftCount = in.getInt();
            this.receiveTime = in.getLong();
            this.gid = in.getLong();
            // Because the check asks for a full int, a 36-byte body skips giftValue. A 37- to
            // 39-byte body also skips it instead of failing.
            if (in.remaining() >= 4) {
                this.giftValue = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GiveGiftNotification from_uid:" + this.fromUid + ",to_uid:" + this.toUid + ",vgift_typeid:" + this.giftId + ",vgift_count:" + this.giftCount + ",receive_time:" + this.receiveTime + ",room_id" + this.gid + ",value:" + this.giftValue;
    }
}
