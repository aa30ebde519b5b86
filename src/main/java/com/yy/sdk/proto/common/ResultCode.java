/*
 * Decodes a single int result code; size and marshall throw UnsupportedOperationException, so the
 * class serves only incoming messages.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ResultCode implements ProtocolMessage {
    public int resCode;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer with fewer than 4 bytes left ends up here.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // resCode prints as unsigned, so -1 shows as res(4294967295).
        return "" + "res(" + (((long) this.resCode) & 4294967295L) + ") ";
    }
}
