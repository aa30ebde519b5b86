package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the products on sale in a channel (uri 52875).
 */
public class GetProductListReq implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seq;
    public byte flag;
    public byte channel;
    public int productType;
    public int count;
    public byte subType;

    @Override
    public int size() {
        // Three ints (12), flag and channel (2), productType and count (8), and subType (1) give
        // 23.
        return 23;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seq);
        // flag, channel and subType are single bytes. Changing their type changes size() and every
        // offset after them.
        out.put(flag);
        out.put(channel);
        out.putInt(productType);
        out.putInt(count);
        out.put(subType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. The fields read before the underflow keep
        // their new values.
        try {
            uid = in.getInt();
            appId = in.getInt();
            seq = in.getInt();
            flag = in.get();
            channel = in.get();
            productType = in.getInt();
            count = in.getInt();
            subType = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked so that it prints unsigned, for example -1 as 4294967295.
        return "GetProductListReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", appId=" + appId
                + ", seq=" + seq
                + ", flag=" + flag
                + ", channel=" + channel
                + ", productType=" + productType
                + ", count=" + count
                + ", subType=" + subType
                + "}";
    }
}
