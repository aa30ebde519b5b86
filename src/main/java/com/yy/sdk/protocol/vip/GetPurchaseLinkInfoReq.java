package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the purchase link of a product type (uri 105355).
 */
public class GetPurchaseLinkInfoReq implements ProtocolMessage {
    public int seq;
    public int uid;
    public int type;
    public int subType;

    @Override
    public int size() {
        // Four ints of 4 bytes each: seq, uid, type and subType.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(uid);
        out.putInt(type);
        out.putInt(subType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are read in marshall's order, so a message under 16 bytes raises
        // InvalidProtocolData.
        try {
            seq = in.getInt();
            uid = in.getInt();
            type = in.getInt();
            subType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed as an unsigned 32-bit value, so -1 shows as 4294967295.
        return "GetPurchaseLinkInfoReq{"
                + "seq=" + seq
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", type=" + type
                + ", subType=" + subType
                + "}";
    }
}
