package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 24 bytes: two ints then two longs.
 */
public class PCS_PullApplyJoinGroupVerifyRecordReq implements ProtocolMessage {
    public long first;
    public long second;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        // 24 = seqId 4 + uid 4 + first 8 + second 8.
        return 0 + 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        // first and second are both longs, so a swap in either method would go unnoticed.
        out.putLong(this.first);
        out.putLong(this.second);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // first is read before second, matching marshall. Underflow is not wrapped.
        this.seqId = in.getInt();
        this.uid = in.getInt();
        this.first = in.getLong();
        this.second = in.getLong();
    }
}
