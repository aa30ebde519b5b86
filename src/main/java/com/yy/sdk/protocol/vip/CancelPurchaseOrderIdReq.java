package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Cancels a purchase order (uri 51851).
 */
public class CancelPurchaseOrderIdReq implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seq;
    public byte flag;
    public String orderId;

    @Override
    public int size() {
        // 12 bytes for three ints plus 1 for flag makes 13. orderId adds its own encoded size from
        // calcMarshallSize.
        return 13 + ProtoCodec.calcMarshallSize(orderId);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seq);
        out.put(flag);
        // orderId is written last, after the fixed 13 bytes. unmarshall reads it at the same
        // point.
        ProtoCodec.marshall(out, orderId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. Fields already read keep their new values.
        try {
            uid = in.getInt();
            appId = in.getInt();
            seq = in.getInt();
            flag = in.get();
            orderId = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked so that it prints unsigned, for example -1 as 4294967295.
        return "CancelPurchaseOrderIdReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", appId=" + appId
                + ", seq=" + seq
                + ", flag=" + flag
                + ", orderId=" + orderId
                + "}";
    }
}
