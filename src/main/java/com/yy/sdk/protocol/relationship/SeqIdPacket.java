/*
 * A send-only request whose whole body is the 4-byte seqId. size returns 4 to match the single
 * putInt.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class SeqIdPacket implements ProtocolMessage {
    public int seqId;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The buffer must have 4 bytes remaining, or ByteBuffer throws BufferOverflowException.
        out.putInt(this.seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "seqId:" + this.seqId + "";
    }
}
