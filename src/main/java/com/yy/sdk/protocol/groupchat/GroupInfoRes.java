package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only group info reply. It starts with five ints, ownerUid first.
 */
public class GroupInfoRes implements ProtocolMessage {
    public int appId = 0;
    public long headId = 0;
    public long midId = 0;
    public int ownerUid = 0;
    public int seqId = 0;
    public int state = 0;
    public long tailId = 0;
    public int uid = 0;

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.ownerUid = in.getInt();
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.state = in.getInt();
            // tailId and midId come as a 16-byte pair before headId, the reverse of GroupSyncRes.
            // Absent values stay 0.
            if (in.remaining() >= 16) {
                this.tailId = in.getLong();
                this.midId = in.getLong();
            }
            if (in.remaining() >= 8) {
                this.headId = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
