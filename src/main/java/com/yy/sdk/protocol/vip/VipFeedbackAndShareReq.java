package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks what feedback and sharing earn toward VIP time (uri 922056).
 */
public class VipFeedbackAndShareReq implements ProtocolMessage {
    public int seq;
    public int appId;
    public int uid;
    public int version;

    @Override
    public int size() {
        // Four ints of 4 bytes each: seq, appId, uid and version.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seq comes first, then appId before uid. unmarshall reads in the same order.
        out.putInt(seq);
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
            version = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "VipFeedbackAndShareReq{"
                + "seq=" + seq
                + ", appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", version=" + version
                + "}";
    }
}
