/*
 * Carries a seq and sid pair as a fixed 8-byte block, used as the header of ChatMessageEnvelope.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Two ints, 8 bytes. seq is written before sid.
 */
public class ChatSeqPair implements ProtocolMessage {
    public int sid;
    public int seq;

    @Override
    public int size() {
        return (1 * 4) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seq);
        out.putInt(this.sid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer with fewer than 8 bytes left underflows and surfaces as InvalidProtocolData;
        // seq may already be overwritten by then.
        try {
            this.seq = in.getInt();
            this.sid = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
