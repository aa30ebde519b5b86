package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to activating the lasting VIP (uri 109195).
 */
public class ActiveWeihuiForeverVipRes implements ProtocolMessage {
    public int seq;
    public int result;

    @Override
    public int size() {
        // 2 ints × 4 bytes = 8, for seq and result.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(result);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. If the underflow happens on result, seq is
        // already overwritten.
        try {
            seq = in.getInt();
            result = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ActiveWeihuiForeverVipRes{"
                + "seq=" + seq
                + ", result=" + result
                + "}";
    }
}
