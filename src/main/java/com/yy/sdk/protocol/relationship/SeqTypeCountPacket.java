/*
 * Decodes a 12-byte reply of three ints, seqId, type and newCount, in that order. It cannot be
 * sent, since size and marshall throw.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SeqTypeCountPacket implements ProtocolMessage {
    public int seqId;
    public int type;
    public int newCount;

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
            this.type = in.getInt();
            this.newCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "seqId:" + this.seqId + "type:" + this.type + "newCount:" + this.newCount;
    }
}
