/*
 * Reply read as a 4-byte sequence id followed by a one-byte result; a short buffer is rethrown as
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SeqOpRes implements ProtocolMessage {
    public byte opRes;
    public int seqId;

    public SeqOpRes() {
    }

    public int size() {
        // 5 is the 4-byte seqId plus the 1-byte opRes.
        return 5;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.opRes = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
