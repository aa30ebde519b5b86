/*
 * Encodes a chat header frame as flags, the ChatMessageExt header, seqId, a reserved short, then
 * resultCode. On decode the three trailing fields are optional, so shorter frames still parse.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatHeaderPacket implements ProtocolMessage {
    public ChatMessageExt header = new ChatMessageExt();
    public ChatFlags flags = new ChatFlags();
    public short reserved;
    public int resultCode = -1;
    public int seqId;

    public ChatHeaderPacket() {
        this.flags.setVersion(0);
        this.flags.setSubType(0);
        this.flags.setTopFlag(true);
    }

    @Override
    public int size() {
        // Mirrors marshall: 4 flag bytes, the header's own size, then 4 + 2 + 4 for seqId,
        // reserved and resultCode.
        return ((this.header.size() + this.flags.size()) + 4) + 2 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        this.flags.marshall(out);
        this.header.marshall(out);
        out.putInt(this.seqId);
        out.putShort(this.reserved);
        out.putInt(this.resultCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flags.unmarshall(in);
            this.header.unmarshall(in);
            // If a trailing field is absent, seqId and reserved keep their prior values, while
            // resultCode falls back to 0 rather than its initial -1. For example, with 5 bytes
            // left, seqId is read, reserved is skipped and resultCode becomes 0.
            if (in.remaining() >= 4) {
                this.seqId = in.getInt();
            }
            if (in.remaining() >= 2) {
                this.reserved = in.getShort();
            }
            if (in.remaining() >= 4) {
                this.resultCode = in.getInt();
            } else {
                this.resultCode = 0;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
