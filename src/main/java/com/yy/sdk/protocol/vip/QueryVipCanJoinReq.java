package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class QueryVipCanJoinReq implements ProtocolMessage {
    public int seqId;
    public int appId;
    public byte platform;

    @Override
    public int size() {
        // 9 bytes: seqId, appId and a one-byte platform. unmarshall throws, so this message is
        // only sent.
        return 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.put(platform);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PCS_QueryVipCanJoinReq{");
        sb.append("seqid=").append(seqId);
        sb.append(", appid=").append(appId);
        sb.append(", platform=").append(platform);
        sb.append('}');
        return sb.toString();
    }
}
