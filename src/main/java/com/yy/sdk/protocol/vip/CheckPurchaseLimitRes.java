package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Whether a product may still be bought (uri 53643).
 */
public class CheckPurchaseLimitRes implements ProtocolMessage {
    public int seq;
    public int limitResult;

    @Override
    public int size() {
        // 2 ints × 4 bytes = 8, for seq and limitResult.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(limitResult);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. If it fails on limitResult, seq is already
        // overwritten.
        try {
            seq = in.getInt();
            limitResult = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckPurchaseLimitRes{"
                + "seq=" + seq
                + ", limitResult=" + limitResult
                + "}";
    }
}
