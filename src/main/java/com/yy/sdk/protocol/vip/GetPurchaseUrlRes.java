package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The pay page url, or the code why there is none (uri 107147).
 */
public class GetPurchaseUrlRes implements ProtocolMessage {
    public int seq;
    public int code;
    public String url;

    @Override
    public int size() {
        // Eight bytes for seq and code, plus url as ProtoCodec sizes it.
        return 8 + ProtoCodec.calcMarshallSize(url);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(code);
        ProtoCodec.marshall(out, url);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // code is read before url, matching marshall. A message cut short raises
        // InvalidProtocolData.
        try {
            seq = in.getInt();
            code = in.getInt();
            url = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetPurchaseUrlRes{"
                + "seq=" + seq
                + ", code=" + code
                + ", url=" + url
                + "}";
    }
}
