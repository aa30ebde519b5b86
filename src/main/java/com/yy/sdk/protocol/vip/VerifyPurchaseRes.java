package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The server's check of a purchase (uri 52619): the VIP type and level granted, until when, the
 * fee and the duration.
 */
public class VerifyPurchaseRes implements ProtocolMessage {
    public int seq;
    public int resultCode;
    public int vipType;
    public int vipLevel;
    public int expireTime;
    public int fee;
    public int duration;

    @Override
    public int size() {
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(resultCode);
        out.putInt(vipType);
        out.putInt(vipLevel);
        out.putInt(expireTime);
        out.putInt(fee);
        out.putInt(duration);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            resultCode = in.getInt();
            vipType = in.getInt();
            vipLevel = in.getInt();
            expireTime = in.getInt();
            fee = in.getInt();
            duration = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "VerifyPurchaseRes{"
                + "seq=" + seq
                + ", resultCode=" + resultCode
                + ", vipType=" + vipType
                + ", vipLevel=" + vipLevel
                + ", expireTime=" + expireTime
                + ", fee=" + fee
                + ", duration=" + duration
                + "}";
    }
}
