/*
 * No field has a variable length, so size is a constant and marshall and unmarshall only have to
 * agree on the order. A buffer holding fewer than 16 bytes fails with InvalidProtocolData.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * 16-byte group event: the groupId long, then uid and seqId ints.
 */
public class GroupEventReq implements ProtocolMessage {
    public long groupId = 0;
    public int seqId = 0;
    public int uid = 0;

    public int size() {
        return 16;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.groupId);
        // uid is written before seqId, which is the reverse of the order the fields are declared
        // in.
        out.putInt(this.uid);
        out.putInt(this.seqId);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.groupId = in.getLong();
            this.uid = in.getInt();
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
