package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for a page of the user's activation code history (uri 80267).
 */
public class PullCheckActiveHistoryReq implements ProtocolMessage {
    public int seq;
    public int uid;
    public int start;
    public int count;

    @Override
    public int size() {
        // Four ints of 4 bytes each: seq, uid, start and count.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(uid);
        // start and count select the page. They are written exactly as given, with no check for
        // negative or zero values.
        out.putInt(start);
        out.putInt(count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            uid = in.getInt();
            start = in.getInt();
            count = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PullCheckActiveHistoryReq{"
                + "seq=" + seq
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", start=" + start
                + ", count=" + count
                + "}";
    }
}
