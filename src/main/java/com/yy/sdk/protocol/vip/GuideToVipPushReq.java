package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks whether to show the VIP guide (uri 79243).
 */
public class GuideToVipPushReq implements ProtocolMessage {
    /**
     * Unlike most requests in this package, uid comes before seq on the wire. marshall and
     * unmarshall keep that order.
     */
    public int uid;
    public int seq;

    @Override
    public int size() {
        // Two ints of 4 bytes each: uid, then seq.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seq);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GuideToVipPushReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seq=" + seq
                + "}";
    }
}
