package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks to activate the lasting VIP (uri 108939).
 */
public class ActiveWeihuiForeverVipReq implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seq;

    @Override
    public int size() {
        // 3 ints × 4 bytes = 12. This must equal what marshall writes.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seq);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData, and the fields read before the underflow
        // keep their new values.
        try {
            uid = in.getInt();
            appId = in.getInt();
            seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked so that it prints unsigned, for example -1 as 4294967295.
        return "ActiveWeihuiForeverVipReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", appId=" + appId
                + ", seq=" + seq
                + "}";
    }
}
