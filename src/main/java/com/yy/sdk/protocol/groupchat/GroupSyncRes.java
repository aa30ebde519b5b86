package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Sync reply of three ints and three longs: 12 + 24 = 36 bytes.
 */
public class GroupSyncRes implements ProtocolMessage {
    public int appId = 0;
    public long headId = 0;
    public long midId = 0;
    public int seqId = 0;
    public long tailId = 0;
    public int uid = 0;

    public int size() {
        return 36;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putLong(this.headId);
        out.putLong(this.midId);
        out.putLong(this.tailId);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            // headId and midId are read only as a 16-byte pair, and tailId after them only if 8
            // more bytes remain. Missing ones stay 0.
            if (in.remaining() >= 16) {
                this.headId = in.getLong();
                this.midId = in.getLong();
            }
            if (in.remaining() >= 8) {
                this.tailId = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
