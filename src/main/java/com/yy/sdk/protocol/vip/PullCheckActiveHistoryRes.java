package com.yy.sdk.protocol.vip;

import com.yy.sdk.module.vip.VipActiveCodeExchangeInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's activation code history (uri 80523).
 */
public class PullCheckActiveHistoryRes implements ProtocolMessage {
    public int seq;
    public List<VipActiveCodeExchangeInfo> history = new ArrayList<>();

    @Override
    public int size() {
        // Four bytes of seq, plus the history list as ProtoCodec sizes it.
        return 4 + ProtoCodec.calcMarshallSize(history);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        ProtoCodec.marshall(out, history, VipActiveCodeExchangeInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            // Each entry is decoded as VipActiveCodeExchangeInfo. A message cut short raises
            // InvalidProtocolData.
            ProtoCodec.unMarshall(in, history, VipActiveCodeExchangeInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PullCheckActiveHistoryRes{"
                + "seq=" + seq
                + ", history=" + history
                + "}";
    }
}
