package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Flags, seq pair, length-prefixed body, then optional trailing extra and sendAck.
 */
public class ChatMessageEnvelope implements ProtocolMessage {
    public byte[] body;
    public int extra;
    public ChatFlags flags = new ChatFlags();
    public ChatSeqPair header = new ChatSeqPair();
    public byte sendAck;

    /**
     * Same default flags as the header packet: version 0, sub type 0, top bit set.
     */
    public ChatMessageEnvelope() {
        this.flags.setVersion(0);
        this.flags.setSubType(0);
        this.flags.setTopFlag(true);
    }

    // The type occupies the two top bits of the trailing byte; the low six bits are kept.
    public void setType(byte type) {
        this.sendAck = (byte) ((this.sendAck & 0x3f) | (type << 6));
    }

    @Override
    public int size() {
        // 8-byte seq pair + 4 flag bytes + encoded body + extra 4 + sendAck 1.
        return (((this.header.size() + this.flags.size()) + ProtoCodec.calcMarshallSize(this.body)) + 4) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        this.flags.marshall(out);
        this.header.marshall(out);
        ProtoCodec.marshall(out, this.body);
        out.putInt(this.extra);
        out.put(this.sendAck);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flags.unmarshall(in);
            this.header.unmarshall(in);
            this.body = ProtoCodec.unmarshallBytes(in);
            // extra and sendAck are read only when present. If they are missing, the fields keep
            // their prior values instead of being reset.
            if (in.remaining() >= 4) {
                this.extra = in.getInt();
            }
            if (in.remaining() >= 1) {
                this.sendAck = in.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
