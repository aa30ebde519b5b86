package com.yy.sdk.protocol.vip;

import com.yy.sdk.module.vip.ProductInfo;
import com.yy.sdk.module.vip.ProductInfoEX;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The products on sale and their extended descriptions (uri 53131).
 */
public class GetProductListRes implements ProtocolMessage {
    public int seq;
    public int code;
    public List<ProductInfo> productList = new ArrayList<>();
    public List<ProductInfoEX> extraList = new ArrayList<>();

    /**
     * The 8 fixed bytes are seq and code; each list adds its own ProtoCodec size. Keep this in
     * step with marshall and unmarshall.
     */
    @Override
    public int size() {
        return 8
                + ProtoCodec.calcMarshallSize(productList)
                + ProtoCodec.calcMarshallSize(extraList);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order here is the wire order: seq, code, products, then extras. unmarshall
        // reads in the same order.
        out.putInt(seq);
        out.putInt(code);
        ProtoCodec.marshall(out, productList, ProductInfo.class);
        ProtoCodec.marshall(out, extraList, ProductInfoEX.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A message cut short becomes InvalidProtocolData, and the fields read before the
        // shortfall keep their new values.
        try {
            seq = in.getInt();
            code = in.getInt();
            ProtoCodec.unMarshall(in, productList, ProductInfo.class);
            ProtoCodec.unMarshall(in, extraList, ProductInfoEX.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetProductListRes{"
                + "seq=" + seq
                + ", code=" + code
                + ", productList=" + productList
                + ", extraList=" + extraList
                + "}";
    }
}
