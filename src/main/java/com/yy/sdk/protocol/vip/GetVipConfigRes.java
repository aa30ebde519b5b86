package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The VIP settings by key (uri 106123).
 */
public class GetVipConfigRes implements ProtocolMessage {
    public int seq;
    public Map<String, String> configs = new HashMap<>();

    @Override
    public int size() {
        // Four bytes of seq, plus the configs map as ProtoCodec sizes it.
        return 4 + ProtoCodec.calcMarshallSize(configs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        ProtoCodec.marshall(out, configs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            // Keys and values are both decoded as String into configs.
            ProtoCodec.unMarshall(in, configs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetVipConfigRes{"
                + "seq=" + seq
                + ", configs=" + configs
                + "}";
    }
}
