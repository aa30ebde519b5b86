package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The push that a member left a group (uri 2691): the group's sid, the leaver, the push's seq, then
 * the send seq, send time and previous time. Three ints and three longs: 12 + 24 = 36 bytes.
 */
public class GroupSyncRes implements ProtocolMessage {
    public int sid = 0;
    public int uid = 0;
    public int seqId = 0;
    public long sendSeq = 0;
    public long sendTime = 0;
    public long preTime = 0;

    public int size() {
        return 36;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.sid);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.sendSeq);
        out.putLong(this.sendTime);
        out.putLong(this.preTime);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.sid = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            // sendSeq and sendTime are read only as a 16-byte pair, and preTime after them only if
            // 8 more bytes remain. Missing ones stay 0.
            if (in.remaining() >= 16) {
                this.sendSeq = in.getLong();
                this.sendTime = in.getLong();
            }
            if (in.remaining() >= 8) {
                this.preTime = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
