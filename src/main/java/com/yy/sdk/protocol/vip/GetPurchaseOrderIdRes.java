package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The purchase order for a request (uri 51595): its id, the pay url and the platform's extra data.
 */
public class GetPurchaseOrderIdRes implements ProtocolMessage {
    public int seq;
    public int resultCode;
    public String orderId;
    public String payUrl;
    public String extra;

    @Override
    public int size() {
        // Eight fixed bytes for seq and resultCode. The three strings are sized by ProtoCodec and
        // vary in length.
        return 8
                + ProtoCodec.calcMarshallSize(orderId)
                + ProtoCodec.calcMarshallSize(payUrl)
                + ProtoCodec.calcMarshallSize(extra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is seq, resultCode, orderId, payUrl, extra. unmarshall reads in this same
        // order, so neither one may be reordered alone.
        out.putInt(seq);
        out.putInt(resultCode);
        ProtoCodec.marshall(out, orderId);
        ProtoCodec.marshall(out, payUrl);
        ProtoCodec.marshall(out, extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // An underflow anywhere becomes InvalidProtocolData, and the strings read before it keep
        // their values.
        try {
            seq = in.getInt();
            resultCode = in.getInt();
            orderId = ProtoCodec.unMarshallShortString(in);
            payUrl = ProtoCodec.unMarshallShortString(in);
            extra = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetPurchaseOrderIdRes{"
                + "seq=" + seq
                + ", resultCode=" + resultCode
                + ", orderId=" + orderId
                + ", payUrl=" + payUrl
                + ", extra=" + extra
                + "}";
    }
}
