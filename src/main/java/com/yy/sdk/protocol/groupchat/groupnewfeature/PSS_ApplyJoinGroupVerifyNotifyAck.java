package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 20-byte message: seqId, kind, level, then gid.
 */
public class PSS_ApplyJoinGroupVerifyNotifyAck implements ProtocolMessage {

    public long gid;
    public int kind;
    public int level;
    public int seqId;

    /**
     * kind and level are adjacent ints. Swapping them breaks nothing visibly, because both decode
     * as ints.
     */
    @Override
    public int size() {
        // 3 ints plus 1 long: 12 + 8 = 20.
        return ((4 + 4) + 4) + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.kind);
        out.putInt(this.level);
        out.putLong(this.gid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // No try block here, so a short buffer throws BufferUnderflowException rather than
        // InvalidProtocolData.
        this.seqId = in.getInt();
        this.kind = in.getInt();
        this.level = in.getInt();
        this.gid = in.getLong();
    }
}
