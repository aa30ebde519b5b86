package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The purchase link of a product type (uri 105611).
 */
public class GetPurchaseLinkInfoRes implements ProtocolMessage {
    public int seq;
    public String linkInfo;

    @Override
    public int size() {
        // Four bytes of seq, plus linkInfo as ProtoCodec sizes it.
        return 4 + ProtoCodec.calcMarshallSize(linkInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        ProtoCodec.marshall(out, linkInfo);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            // linkInfo is read as a short string from the slot where marshall writes it. A buffer
            // that is too short becomes InvalidProtocolData.
            linkInfo = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetPurchaseLinkInfoRes{"
                + "seq=" + seq
                + ", linkInfo=" + linkInfo
                + "}";
    }
}
