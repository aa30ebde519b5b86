package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to cancelling a purchase order (uri 52107).
 */
public class CancelPurchaseOrderIdRes implements ProtocolMessage {
    public int seq;
    public int code;
    public String message;

    @Override
    public int size() {
        // 8 bytes cover seq and code. message adds its own encoded size from calcMarshallSize.
        return 8 + ProtoCodec.calcMarshallSize(message);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(code);
        ProtoCodec.marshall(out, message);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. If it fails on message, seq and code are
        // already set and message keeps its old value.
        try {
            seq = in.getInt();
            code = in.getInt();
            message = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CancelPurchaseOrderIdRes{"
                + "seq=" + seq
                + ", code=" + code
                + ", message=" + message
                + "}";
    }
}
