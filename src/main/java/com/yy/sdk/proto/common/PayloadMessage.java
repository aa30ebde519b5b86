/*
 * Wraps a PayloadHeader plus an int and a length-prefixed byte payload, written and read as one
 * sequence through the same buffer. header must be set before size or marshall, since both call
 * it; unmarshall creates a fresh one. A null payload is written as length 0, and length 0 is read
 * back as null, so an empty array comes back as null.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Layout is a 20-byte PayloadHeader, int extra, int length, then the payload bytes.
 */
public class PayloadMessage implements ProtocolMessage {
    public int extra;
    public PayloadHeader header;
    public byte[] payload;

    @Override
    public int size() {
        // 8 covers extra and the length int; a 10-byte payload gives 10 + 8 + 20 = 38.
        return (this.payload != null ? this.payload.length + 8 : 8) + this.header.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ByteBuffer out2 = this.header.marshall(out);
        out2.putInt(this.extra);
        if (this.payload != null) {
            out2.putInt(this.payload.length);
            out2.put(this.payload);
        } else {
            out2.putInt(0);
        }
        return out2;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.header = new PayloadHeader();
            this.header.unmarshall(in);
            this.extra = in.getInt();
            int size = in.getInt();
            // The length is checked against the bytes left before allocating, so a negative or
            // oversized prefix never sizes the array.
            if (size < 0 || size > in.remaining()) {
                throw new InvalidProtocolData(1);
            } else if (size > 0) {
                this.payload = new byte[size];
                in.get(this.payload);
            } else {
                this.payload = null;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

}
