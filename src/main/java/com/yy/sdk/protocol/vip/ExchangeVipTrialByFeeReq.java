package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Exchanges call fee for VIP trial time (uri 924360).
 */
public class ExchangeVipTrialByFeeReq implements ProtocolMessage {
    public int seq;
    public int appId;
    public int uid;

    @Override
    public int size() {
        // 3 ints × 4 bytes = 12. This must equal what marshall writes.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order is seq, appId, uid, unlike ActiveWeihuiForeverVipReq, which starts with uid.
        // unmarshall mirrors it.
        out.putInt(seq);
        out.putInt(appId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked so that it prints unsigned, for example -1 as 4294967295.
        return "ExchangeVipTrialByFeeReq{"
                + "seq=" + seq
                + ", appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + "}";
    }
}
