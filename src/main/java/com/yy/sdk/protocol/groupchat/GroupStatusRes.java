package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Same layout as the flag packet but with a 4-byte member id between the sequence id and the
 * status.
 */
public class GroupStatusRes implements ProtocolMessage {
    /**
     * The declaration order is not the wire order. The wire starts with the 8-byte groupId.
     */
    public int seqId;
    public int sid;
    public short status;
    public long groupId;

    @Override
    public int size() {
        // 8 (groupId) + 4 (seqId) + 4 (sid) + 2 (status) = 18 bytes.
        return 18;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Write order is groupId, seqId, sid, status; unmarshall reads in the same order.
        out.putLong(this.groupId);
        out.putInt(this.seqId);
        out.putInt(this.sid);
        out.putShort(this.status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.groupId = in.getLong();
            this.seqId = in.getInt();
            this.sid = in.getInt();
            // status is a signed short, so wire values above 32767 read back as negative numbers.
            this.status = in.getShort();
        } catch (BufferUnderflowException e) {
            // Short input surfaces as InvalidProtocolData so callers handle one error type.
            throw new InvalidProtocolData(e);
        }
    }
}
