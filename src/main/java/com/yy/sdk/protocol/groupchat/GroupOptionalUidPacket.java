/*
 * Carries groupId, seqId, uid and an extra int, 20 bytes (8 + 4 + 4 + 4) when written. When
 * reading, extra is optional.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupOptionalUidPacket implements ProtocolMessage {
    public int uid;
    public int extra;
    public int seqId;
    public long groupId;

    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.groupId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.groupId = in.getLong();
            this.seqId = in.getInt();
            this.uid = in.getInt();
            // With no bytes left, extra keeps its prior value. With 1 to 3 bytes left, getInt
            // underflows and InvalidProtocolData is thrown.
            if (in.remaining() > 0) {
                this.extra = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
