package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for a purchase order of a VIP type through a pay platform (uri 51339); the order parameters
 * are the platform's.
 */
public class PurchaseOrderReq implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seq;
    public byte flag;
    public int timestamp;
    public int vipType;
    public short payType;
    public String orderParam1;
    public String orderParam2;
    public String orderParam3;
    public String orderParam4;
    public String orderParam5;
    public int version;
    public int extra;

    @Override
    public int size() {
        // The fixed part is 31 bytes: uid, appId and seq (12), flag (1), timestamp and vipType
        // (8), payType (2), and version and extra (8). The five order strings add their own sizes.
        return 31
                + ProtoCodec.calcMarshallSize(orderParam1)
                + ProtoCodec.calcMarshallSize(orderParam2)
                + ProtoCodec.calcMarshallSize(orderParam3)
                + ProtoCodec.calcMarshallSize(orderParam4)
                + ProtoCodec.calcMarshallSize(orderParam5);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is three ints, one byte, two ints, a short, five strings, then version
        // and extra after the strings. unmarshall must read in exactly this order.
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seq);
        // flag is a single byte, so every field after it is offset by one from a 4-byte boundary.
        out.put(flag);
        out.putInt(timestamp);
        out.putInt(vipType);
        // payType is 2 bytes. Writing it as an int would shift every later field and no longer
        // agree with size().
        out.putShort(payType);
        ProtoCodec.marshall(out, orderParam1);
        ProtoCodec.marshall(out, orderParam2);
        ProtoCodec.marshall(out, orderParam3);
        ProtoCodec.marshall(out, orderParam4);
        ProtoCodec.marshall(out, orderParam5);
        out.putInt(version);
        out.putInt(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seq = in.getInt();
            flag = in.get();
            timestamp = in.getInt();
            vipType = in.getInt();
            payType = in.getShort();
            orderParam1 = ProtoCodec.unMarshallShortString(in);
            orderParam2 = ProtoCodec.unMarshallShortString(in);
            orderParam3 = ProtoCodec.unMarshallShortString(in);
            orderParam4 = ProtoCodec.unMarshallShortString(in);
            orderParam5 = ProtoCodec.unMarshallShortString(in);
            version = in.getInt();
            extra = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PurchaseOrderReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", appId=" + appId
                + ", seq=" + seq
                + ", flag=" + flag
                + ", timestamp=" + timestamp
                + ", vipType=" + vipType
                + ", payType=" + payType
                + ", orderParam1=" + orderParam1
                + ", orderParam2=" + orderParam2
                + ", orderParam3=" + orderParam3
                + ", orderParam4=" + orderParam4
                + ", orderParam5=" + orderParam5
                + ", version=" + version
                + ", extra=" + extra
                + "}";
    }
}
