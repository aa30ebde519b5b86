/*
 * Wraps one int as a 4-byte Marshallable, so a bare value can be passed wherever a Marshallable is
 * expected.
 */
package com.yy.sdk.proto.call;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SingleIntValue implements Marshallable {
    public int value;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // Writes the value at the buffer's current position and returns that same buffer.
        return buf.putInt(this.value);
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.value = buf.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
