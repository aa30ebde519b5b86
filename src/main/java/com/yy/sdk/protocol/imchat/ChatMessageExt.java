package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * seq, sid, toUid, length-prefixed payload, msgType, a 2-byte needAck flag, then an 8-byte
 * sendTime.
 */
public class ChatMessageExt implements ProtocolMessage {

    public byte[] payload;
    public boolean needAck;
    public int msgType;
    public int sid;
    public int seq;
    public long sendTime;
    public int toUid;

    @Override
    public int size() {
        // Four ints (16) + encoded payload + flag 2 + sendTime 8.
        return ((((1 * 4) + 4) + 4) + ProtoCodec.calcMarshallSize(this.payload)) + 4 + 2 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seq);
        out.putInt(this.sid);
        out.putInt(this.toUid);
        ProtoCodec.marshall(out, this.payload);
        out.putInt(this.msgType);
        // The boolean travels as a short: 1 when needAck, else 0.
        if (this.needAck) {
            out.putShort((short) 1);
        } else {
            out.putShort((short) 0);
        }
        out.putLong(this.sendTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seq = in.getInt();
            this.sid = in.getInt();
            this.toUid = in.getInt();
            this.payload = ProtoCodec.unmarshallBytes(in);
            this.msgType = in.getInt();
            // Any nonzero short counts as needAck, so decoding 2 then re-encoding writes 1.
            if (in.getShort() != 0) {
                this.needAck = true;
            } else {
                this.needAck = false;
            }
            this.sendTime = in.getLong();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
