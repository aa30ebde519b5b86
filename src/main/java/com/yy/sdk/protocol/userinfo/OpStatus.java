/*
 * Fixed-size pair of a short result code and an int timestamp, written and read in that order;
 * decoding a buffer that is too short raises InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class OpStatus implements ProtocolMessage {
    public short resCode;
    public int timestamp;

    public OpStatus() {
    }

    public int size() {
        // 6 bytes: 2 for the short resCode plus 4 for the int timestamp.
        return 6;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort(this.resCode);
        out.putInt(this.timestamp);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getShort();
            this.timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
