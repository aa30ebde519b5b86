package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * What feedback and sharing earn toward VIP time (uri 922312).
 */
public class VipFeedbackRes implements ProtocolMessage {
    public int seq;
    public int feedbackStatus;
    public int feedbackValue;
    public int shareValue;

    @Override
    public int size() {
        // Four ints of 4 bytes each.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(feedbackStatus);
        out.putInt(feedbackValue);
        out.putInt(shareValue);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields are read in marshall's order, so a message under 16 bytes raises
            // InvalidProtocolData.
            seq = in.getInt();
            feedbackStatus = in.getInt();
            feedbackValue = in.getInt();
            shareValue = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "VipFeedbackRes{"
                + "seq=" + seq
                + ", feedbackStatus=" + feedbackStatus
                + ", feedbackValue=" + feedbackValue
                + ", shareValue=" + shareValue
                + "}";
    }
}
