package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the VIP settings (uri 105867).
 */
public class GetVipConfigReq implements ProtocolMessage {
    public int seq;
    public int uid;

    @Override
    public int size() {
        // Two ints of 4 bytes each: seq, then uid.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetVipConfigReq{"
                + "seq=" + seq
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + "}";
    }
}
