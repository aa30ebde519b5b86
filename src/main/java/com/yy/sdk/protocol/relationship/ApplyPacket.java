package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Two-way packet: seqId (4) + opRes (1), so size is 5; decoding does not wrap underflow.
 */
public class ApplyPacket implements ProtocolMessage {
    public int seqId;
    public byte opRes;

    @Override
    public int size() {
        return 5;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId then opRes; unmarshall reads the same two fields in the same order.
        out.putInt(this.seqId);
        out.put(this.opRes);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.seqId = in.getInt();
        this.opRes = in.get();
    }
}
