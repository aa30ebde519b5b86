package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed 20-byte message. updateTime sits between kind and total on the wire.
 */
public class PCS_ApplyJoinGroupChatVerifyRes implements ProtocolMessage {

    public int kind;
    public int seqId;
    public int total;
    public long updateTime;

    @Override
    public int size() {
        // 3 ints plus 1 long: 12 + 8 = 20. This must match the write order in marshall.
        return (4 + 4) + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId leads and kind follows, which is not the declaration order.
        out.putInt(this.seqId);
        out.putInt(this.kind);
        out.putLong(this.updateTime);
        out.putInt(this.total);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.kind = in.getInt();
            this.updateTime = in.getLong();
            // total is read last, at offset 16. A 16-byte buffer fails here after the first three
            // fields are already overwritten.
            this.total = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
