/*
 * Builds a request of seq, appId and a one-byte version. marshall writes exactly those 9 bytes in
 * declaration order, and toString prints them under the labels seqid, appid and version.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class QueryVipCanJoinReq implements ProtocolMessage {
    public int seq;
    public int appId;
    public byte version;

    @Override
    public int size() {
        // 9 bytes: seq, appId and a one-byte version. unmarshall throws, so this message is
        // only sent.
        return 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(appId);
        // version is a single byte, so any value must be narrowed to the range -128 to 127 before
        // it is assigned.
        out.put(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PCS_QueryVipCanJoinReq{");
        sb.append("seqid=").append(seq);
        sb.append(", appid=").append(appId);
        sb.append(", version=").append(version);
        sb.append('}');
        return sb.toString();
    }
}
