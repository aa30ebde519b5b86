/*
 * Holds a fixed 20-byte header of five ints, written and read in the order flags, sessionId,
 * tickCount, crc, length. The two nibble setters pack small values into the low byte of flags
 * without touching its other bits, so they must run before marshall to reach the wire.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PayloadHeader implements Marshallable {
    public int crc;
    public int flags = 0;
    public int length;
    public int sessionId;
    public int tickCount;

    // Stores the value in bits 0-3 of flags.
    public void setLowNibble(int low) {
        // -16 has bits 0-3 clear, so the old nibble is erased before the new one is OR-ed in;
        // flags 0x2F with low 5 becomes 0x25.
        this.flags &= -16;
        this.flags |= low & 15;
    }

    // Stores the value in bits 4-7 of flags.
    public void setHighNibble(int high) {
        // -241 clears bits 4-7; the 240 mask cuts values above 15, so high 18 shifts to 0x120 and
        // stores 0x20.
        this.flags &= -241;
        this.flags |= (high << 4) & 240;
    }

    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.flags);
        out.putInt(this.sessionId);
        out.putInt(this.tickCount);
        out.putInt(this.crc);
        out.putInt(this.length);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flags = in.getInt();
            this.sessionId = in.getInt();
            this.tickCount = in.getInt();
            this.crc = in.getInt();
            this.length = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

}
