/*
 * Packs several small values into one 32-bit int that is sent as exactly four bytes. Each setter
 * clears only its own bit range before OR-ing in the new value, so the setters can run in any
 * order without disturbing each other.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatFlags implements Marshallable {
    public int flags;

    // Bits 16-23 hold the sub type.
    public void setSubType(int subType) {
        this.flags &= -16711681;
        // Values wider than 8 bits are cut off: subType 0x1FF shifts to 0x1FF0000, the mask leaves
        // 0xFF0000, and so 0xFF is stored.
        this.flags |= (subType << 16) & 16711680;
    }

    // Bit 31 holds the top flag.
    public void setTopFlag(boolean f) {
        this.flags &= 0x7fffffff;
        if (f) {
            this.flags |= 0x80000000;
        }
    }

    // Bits 24-27 hold the version.
    public void setVersion(int version) {
        this.flags &= 0xf0ffffff;
        this.flags |= (version << 24) & 0xf000000;
    }

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flags = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
