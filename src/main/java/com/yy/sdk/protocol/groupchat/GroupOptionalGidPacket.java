/*
 * Carries a group id followed by a sequence id, 12 bytes when written. When reading, the sequence
 * id is optional.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupOptionalGidPacket implements ProtocolMessage {
    public int seqId;
    public long groupId;

    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.groupId);
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.groupId = in.getLong();
            // Any remaining byte triggers a 4-byte read. With 1 to 3 bytes left this raises
            // InvalidProtocolData; with none left, seqId is unchanged.
            if (in.remaining() > 0) {
                this.seqId = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
