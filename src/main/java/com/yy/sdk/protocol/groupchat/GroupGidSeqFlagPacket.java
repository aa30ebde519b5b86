package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed-layout group packet: group id, sequence id, then resCode, all big-endian by ByteBuffer
 * default unless the caller changes the order.
 */
public class GroupGidSeqFlagPacket implements ProtocolMessage {
    public int seqId;
    public short resCode;
    public long groupId;

    @Override
    public int size() {
        // 8 (groupId) + 4 (seqId) + 2 (resCode) = 14 bytes.
        return 14;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Field order here must match unmarshall exactly, since the wire has no tags.
        out.putLong(this.groupId);
        out.putInt(this.seqId);
        out.putShort(this.resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.groupId = in.getLong();
            this.seqId = in.getInt();
            this.resCode = in.getShort();
        } catch (BufferUnderflowException e) {
            // A truncated buffer becomes a protocol error instead of an unchecked exception.
            throw new InvalidProtocolData(e);
        }
    }
}
