package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Whether to show the VIP guide; the request's sequence comes back in uid (uri 79499).
 */
public class GuideToVipPushRes implements ProtocolMessage {
    /**
     * This field carries the request's seq, so a reply is paired with its request by this value.
     */
    public int uid;
    public int value;

    @Override
    public int size() {
        // Two ints of 4 bytes each: uid, then value.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            value = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GuideToVipPushRes{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", value=" + value
                + "}";
    }
}
