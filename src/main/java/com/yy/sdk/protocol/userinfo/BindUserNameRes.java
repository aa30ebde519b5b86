package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to a Huanju-id binding (uri 137245): 200 when the name is bound.
 */
public class BindUserNameRes implements ProtocolMessage {
    public short resCode;
    public int seqId;

    /**
     * A 2-byte short plus a 4-byte int: 6 bytes.
     */
    @Override
    public int size() {
        return 6;
    }

    /**
     * resCode is a short here and comes before seqId; unmarshall reads the same widths in the same
     * order.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort(resCode);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getShort();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BindUserNameRes{" + "resCode=" + resCode + ", seqId=" + seqId + "}";
    }
}
