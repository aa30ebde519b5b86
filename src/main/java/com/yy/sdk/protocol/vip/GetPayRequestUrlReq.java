package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the pay page of a product on a bank or pay platform (uri 106891).
 */
public class GetPayRequestUrlReq implements ProtocolMessage {
    public int seq;
    public int uid;
    public int amount;
    public int version;
    public short payType;
    public byte flag;
    public String productId;
    public String productTitle;

    @Override
    public int size() {
        // Four ints (16) plus payType's short (2) plus flag (1) makes 19. The two strings add
        // their own encoded sizes.
        return 19
                + ProtoCodec.calcMarshallSize(productId)
                + ProtoCodec.calcMarshallSize(productTitle);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(uid);
        out.putInt(amount);
        out.putInt(version);
        // payType takes 2 bytes and flag takes 1. Widening either one would change size() and the
        // offsets of both strings.
        out.putShort(payType);
        out.put(flag);
        // productId comes before productTitle here and in unmarshall. Swapping the two silently
        // swaps the values.
        ProtoCodec.marshall(out, productId);
        ProtoCodec.marshall(out, productTitle);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. The fields read before the underflow keep
        // their new values.
        try {
            seq = in.getInt();
            uid = in.getInt();
            amount = in.getInt();
            version = in.getInt();
            payType = in.getShort();
            flag = in.get();
            productId = ProtoCodec.unMarshallShortString(in);
            productTitle = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked so that it prints unsigned, for example -1 as 4294967295.
        return "GetPayRequestUrlReq{"
                + "seq=" + seq
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", amount=" + amount
                + ", version=" + version
                + ", payType=" + payType
                + ", flag=" + flag
                + ", productId=" + productId
                + ", productTitle=" + productTitle
                + "}";
    }
}
