/*
 * Encodes and decodes a fixed 16-byte record of int kind, long id and int extra, in the same order
 * in both directions.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class LongIdRecord implements ProtocolMessage {
    public int extra;
    public long id;
    public int kind;

    @Override
    public int size() {
        // 4 + 8 + 4 bytes, matching the three puts in marshall.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.kind);
        out.putLong(this.id);
        out.putInt(this.extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.kind = in.getInt();
            this.id = in.getLong();
            this.extra = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
