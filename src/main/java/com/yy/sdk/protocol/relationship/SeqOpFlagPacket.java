/*
 * Carries seqId, then opRes and flag as bytes, 6 bytes in total. It can be both encoded and
 * decoded, in that same order.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SeqOpFlagPacket implements ProtocolMessage {
    public int seqId;
    public byte opRes;
    public byte flag;

    @Override
    public int size() {
        // 4 + 1 + 1 = 6, matching the three writes in marshall and the three reads in unmarshall.
        return 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.put(this.opRes);
        out.put(this.flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.opRes = in.get();
            this.flag = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
    }
}
