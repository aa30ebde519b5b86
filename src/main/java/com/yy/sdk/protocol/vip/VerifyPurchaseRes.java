package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The server's check of a purchase (uri 52619): the result, the order, the start and end of the VIP
 * time granted, the friend it was bought for and the free time added, in the order the purchase
 * callback takes them.
 */
public class VerifyPurchaseRes implements ProtocolMessage {
    public int seq;
    public int resultCode;
    public String orderId;
    /**
     * The dates are 32-bit ints taken as given; no unit or conversion is applied here.
     */
    public int startDate;
    public int expireDate;
    public int friendUid;
    public int freeTime;

    @Override
    public int size() {
        // There are 24 fixed bytes: seq, resultCode, startDate, expireDate, friendUid and
        // freeTime, 4 bytes each. orderId adds its ProtoCodec size.
        return 24 + ProtoCodec.calcMarshallSize(orderId);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(resultCode);
        // orderId comes right after resultCode and ahead of the four ints, so the offsets of those
        // ints depend on its length.
        ProtoCodec.marshall(out, orderId);
        out.putInt(startDate);
        out.putInt(expireDate);
        out.putInt(friendUid);
        out.putInt(freeTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            resultCode = in.getInt();
            orderId = ProtoCodec.unMarshallShortString(in);
            startDate = in.getInt();
            expireDate = in.getInt();
            friendUid = in.getInt();
            freeTime = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "VerifyPurchaseRes{"
                + "seq=" + seq
                + ", resultCode=" + resultCode
                + ", orderId=" + orderId
                + ", startDate=" + startDate
                + ", expireDate=" + expireDate
                + ", friendUid=" + friendUid
                + ", freeTime=" + freeTime
                + "}";
    }
}
