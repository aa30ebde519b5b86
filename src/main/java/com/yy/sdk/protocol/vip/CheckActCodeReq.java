package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Checks a VIP activation code (uri 79755).
 */
public class CheckActCodeReq implements ProtocolMessage {
    public int seq;
    public int uid;
    public String code;

    @Override
    public int size() {
        // 8 bytes cover seq and uid. code adds its own encoded size from calcMarshallSize.
        return 8 + ProtoCodec.calcMarshallSize(code);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Here seq comes before uid, the reverse of ActiveWeihuiForeverVipReq. unmarshall keeps
        // the same order.
        out.putInt(seq);
        out.putInt(uid);
        ProtoCodec.marshall(out, code);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            uid = in.getInt();
            // A short buffer becomes InvalidProtocolData and leaves code with its old value.
            code = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckActCodeReq{"
                + "seq=" + seq
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", code=" + code
                + "}";
    }
}
