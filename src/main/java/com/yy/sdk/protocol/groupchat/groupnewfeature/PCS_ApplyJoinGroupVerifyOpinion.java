package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed-size message of 28 bytes. The field order in marshall and unmarshall must stay identical.
 */
public class PCS_ApplyJoinGroupVerifyOpinion implements ProtocolMessage {

    public int adminFlag;
    public int count;
    public int opinion;
    public int seqId;
    public int status;
    public long timestamp;

    @Override
    public int size() {
        // 5 ints plus 1 long: 5*4 + 8 = 28. This must be updated whenever a field is added.
        return (4 + 4) + (((4 + 8) + 4) + 4);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is seqId, status, adminFlag, opinion, timestamp, count. Declarations can
        // be reordered freely, but these lines cannot.
        out.putInt(this.seqId);
        out.putInt(this.status);
        out.putInt(this.adminFlag);
        out.putInt(this.opinion);
        // timestamp is the only long, at offset 16, and count follows at offset 24.
        out.putLong(this.timestamp);
        out.putInt(this.count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.status = in.getInt();
            this.adminFlag = in.getInt();
            this.opinion = in.getInt();
            this.timestamp = in.getLong();
            // A 24-byte buffer fails on count, after the earlier fields are already set.
            this.count = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
