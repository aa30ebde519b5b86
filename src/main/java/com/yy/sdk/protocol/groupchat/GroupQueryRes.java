package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only query reply with optional trailing fields.
 */
public class GroupQueryRes implements ProtocolMessage {
    public int appId = 0;
    /**
     * 200 is kept when the reply omits pageSize.
     */
    public int pageSize = 200;
    public int seqId = 0;
    public int uid = 0;
    public long minId = 0;
    public long maxId = 0;

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            if (in.remaining() > 0) {
                this.pageSize = in.getInt();
            }
            // Any remaining bytes are taken as both longs, so 1 to 15 leftover bytes underflow and
            // fail the decode.
            if (in.remaining() > 0) {
                this.maxId = in.getLong();
                this.minId = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
