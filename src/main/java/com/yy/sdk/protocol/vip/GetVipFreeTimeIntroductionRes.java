package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * How free VIP time is earned, for buying and for renewing, by item (uri 78987).
 */
public class GetVipFreeTimeIntroductionRes implements ProtocolMessage {
    public int seq;
    public Map<Integer, String> firstMap = new HashMap<>();
    public Map<Integer, String> secondMap = new HashMap<>();

    @Override
    public int size() {
        // Four bytes of seq, plus both maps as ProtoCodec sizes them.
        return 4
                + ProtoCodec.calcMarshallSize(firstMap)
                + ProtoCodec.calcMarshallSize(secondMap);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // firstMap comes before secondMap on the wire. Swapping them here or in unmarshall would
        // put each map's entries into the other.
        out.putInt(seq);
        ProtoCodec.marshall(out, firstMap, String.class);
        ProtoCodec.marshall(out, secondMap, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            // Keys decode as Integer and values as String, for both maps.
            ProtoCodec.unMarshall(in, firstMap, Integer.class, String.class);
            ProtoCodec.unMarshall(in, secondMap, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetVipFreeTimeIntroductionRes{"
                + "seq=" + seq
                + ", firstMap=" + firstMap
                + ", secondMap=" + secondMap
                + "}";
    }
}
