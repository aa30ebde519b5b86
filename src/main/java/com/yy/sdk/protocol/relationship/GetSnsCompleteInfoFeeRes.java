package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * How much call fee completing the profile earns and at what rate (uri 540189).
 */
public class GetSnsCompleteInfoFeeRes implements ProtocolMessage {
    public int seqId;
    public int result;
    public int fee;
    public int rate;

    @Override
    public int size() {
        // seqId, result, fee and rate are four 4-byte ints, 16 in all.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(result);
        out.putInt(fee);
        out.putInt(rate);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A reply shorter than 16 bytes throws InvalidProtocolData, with the fields read before
        // that point already overwritten.
        try {
            seqId = in.getInt();
            result = in.getInt();
            fee = in.getInt();
            rate = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetSnsCompleteInfoFeeRes{"
                + "seqId=" + seqId
                + ", result=" + result
                + ", fee=" + fee
                + ", rate=" + rate
                + "}";
    }
}
