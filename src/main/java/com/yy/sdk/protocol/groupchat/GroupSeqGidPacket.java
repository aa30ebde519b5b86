/*
 * Carries a sequence id and a group id, 12 bytes (4 + 8). It writes and reads seqId first, the
 * reverse of the packets that start with groupId, so the two layouts cannot be swapped.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupSeqGidPacket implements ProtocolMessage {
    public int seqId;
    public long groupId;

    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putLong(this.groupId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Both fields are required; a buffer with fewer than 12 bytes raises InvalidProtocolData.
        try {
            this.seqId = in.getInt();
            this.groupId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
