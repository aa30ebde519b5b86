package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The push that an admin kicked a member out of a group (uri 521347). Receive-only. Five ints (the
 * owner, the group's sid and timestamp, the kicked uid, the admin), then the previous and send
 * times, then the send seq.
 */
public class GroupInfoRes implements ProtocolMessage {
    public int ownerUid = 0;
    public int sid = 0;
    public int timestamp = 0;
    public int kickedUid = 0;
    public int admin = 0;
    public long preTime = 0;
    public long sendTime = 0;
    public long sendSeq = 0;

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.ownerUid = in.getInt();
            this.sid = in.getInt();
            this.timestamp = in.getInt();
            this.kickedUid = in.getInt();
            this.admin = in.getInt();
            // preTime and sendTime come as a 16-byte pair before sendSeq. Absent values stay 0.
            if (in.remaining() >= 16) {
                this.preTime = in.getLong();
                this.sendTime = in.getLong();
            }
            if (in.remaining() >= 8) {
                this.sendSeq = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GroupInfoRes{sid=" + (this.sid & 0xFFFFFFFFL) + ", kickedUid=" + (this.kickedUid & 0xFFFFFFFFL)
                + ", admin=" + (this.admin & 0xFFFFFFFFL) + ", sendSeq=" + this.sendSeq + "}";
    }
}
