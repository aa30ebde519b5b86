package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * seqId, fromUid, toUid, length-prefixed content, extra, a 2-byte encrypted flag, then an 8-byte
 * timestamp.
 */
public class ChatMessageExt implements ProtocolMessage {

    public byte[] content;
    public boolean encrypted;
    public int extra;
    public int fromUid;
    public int seqId;
    public long timestamp;
    public int toUid;

    @Override
    public int size() {
        // Four ints (16) + encoded content + flag 2 + timestamp 8.
        return ((((1 * 4) + 4) + 4) + ProtoCodec.calcMarshallSize(this.content)) + 4 + 2 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        ProtoCodec.marshall(out, this.content);
        out.putInt(this.extra);
        // The boolean travels as a short: 1 when encrypted, else 0.
        if (this.encrypted) {
            out.putShort((short) 1);
        } else {
            out.putShort((short) 0);
        }
        out.putLong(this.timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.fromUid = in.getInt();
            this.toUid = in.getInt();
            this.content = ProtoCodec.unmarshallBytes(in);
            this.extra = in.getInt();
            // Any nonzero short counts as encrypted, so decoding 2 then re-encoding writes 1.
            if (in.getShort() != 0) {
                this.encrypted = true;
            } else {
                this.encrypted = false;
            }
            this.timestamp = in.getLong();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
