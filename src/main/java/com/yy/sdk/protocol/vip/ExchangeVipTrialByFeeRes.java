package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to exchanging call fee for trial time (uri 924616).
 */
public class ExchangeVipTrialByFeeRes implements ProtocolMessage {
    public int seq;
    public int resultCode;
    public int trialValue;

    @Override
    public int size() {
        // 3 ints × 4 bytes = 12, for seq, resultCode and trialValue.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(resultCode);
        out.putInt(trialValue);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. Fields read before the underflow keep their
        // new values.
        try {
            seq = in.getInt();
            resultCode = in.getInt();
            trialValue = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ExchangeVipTrialByFeeRes{"
                + "seq=" + seq
                + ", resultCode=" + resultCode
                + ", trialValue=" + trialValue
                + "}";
    }
}
