package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The result of checking an activation code: status, count and fee (uri 80011).
 */
public class CheckActCodeRes implements ProtocolMessage {
    public int seq;
    public int value1;
    public int value2;
    public int value3;

    @Override
    public int size() {
        // 4 ints × 4 bytes = 16, for seq, value1, value2 and value3.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        // The three values go in numeric order after seq. Reordering them silently swaps their
        // meanings on the other side.
        out.putInt(value1);
        out.putInt(value2);
        out.putInt(value3);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. Values read before the underflow keep their
        // new contents.
        try {
            seq = in.getInt();
            value1 = in.getInt();
            value2 = in.getInt();
            value3 = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckActCodeRes{"
                + "seq=" + seq
                + ", value1=" + value1
                + ", value2=" + value2
                + ", value3=" + value3
                + "}";
    }
}
