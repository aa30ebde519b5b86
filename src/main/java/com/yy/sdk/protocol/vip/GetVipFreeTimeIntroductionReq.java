package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks how free VIP time is earned (uri 78731).
 */
public class GetVipFreeTimeIntroductionReq implements ProtocolMessage {
    public int seq;
    public int uid;
    public int version;

    @Override
    public int size() {
        // Three ints of 4 bytes each: seq, uid and version.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(uid);
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The read order matches marshall, so a message shorter than 12 bytes raises
            // InvalidProtocolData.
            seq = in.getInt();
            uid = in.getInt();
            version = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetVipFreeTimeIntroductionReq{"
                + "seq=" + seq
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", version=" + version
                + "}";
    }
}
