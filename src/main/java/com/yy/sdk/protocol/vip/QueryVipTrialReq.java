/*
 * Encodes a 12-byte request for uid, appId and seq. unmarshall throws, so the class only sends.
 * toString prints the three values under the labels uid, appid and seqid.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class QueryVipTrialReq implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seq;

    @Override
    public int size() {
        // Three 4-byte ints and no variable-length fields, so the size is constant.
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // 12 bytes in the order appId, seq, uid. QueryPurchaseReq starts with seq instead, so
        // the two layouts are not interchangeable.
        out.putInt(appId);
        out.putInt(seq);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PCS_QueryVipTrialReq{");
        sb.append("uid=").append(uid);
        sb.append(", appid=").append(appId);
        sb.append(", seqid=").append(seq);
        sb.append("\'}");
        return sb.toString();
    }
}
