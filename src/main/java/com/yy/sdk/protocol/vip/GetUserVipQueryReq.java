package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the VIP state of users (uri 2955).
 */
public class GetUserVipQueryReq implements ProtocolMessage {
    public int seq;
    public List<Integer> uidList = new ArrayList<>();

    @Override
    public int size() {
        // Four bytes of seq, plus the uid list as ProtoCodec sizes it.
        return 4 + ProtoCodec.calcMarshallSize(uidList);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        ProtoCodec.marshall(out, uidList, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            // Entries are decoded as Integer into uidList, the same element type that marshall
            // writes.
            ProtoCodec.unMarshall(in, uidList, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetUserVipQueryReq{"
                + "seq=" + seq
                + ", uidList=" + uidList
                + "}";
    }
}
