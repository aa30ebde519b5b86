/*
 * Decodes a reply of three ints in wire order seqId, result, rate, 12 bytes in all. The type is
 * receive-only; size and marshall throw.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SeqResultRatePacket implements ProtocolMessage {
    public int seqId;
    public int result;
    public int rate;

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
            this.seqId = in.getInt();
            this.result = in.getInt();
            this.rate = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "seqid:" + this.seqId + "result:" + this.result + "rate:" + this.rate;
    }
}
