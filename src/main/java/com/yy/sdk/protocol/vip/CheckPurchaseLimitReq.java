/*
 * Outgoing request carrying uid, appId, seq, a productId string and a type int. marshall writes
 * them in that order, and unmarshall throws, so the class only encodes.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class CheckPurchaseLimitReq implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seq;
    public String productId;
    public int type;

    @Override
    public int size() {
        // 16 fixed bytes for four ints, plus productId. type is written after the string, so
        // its offset depends on the string's length.
        return 4 + 4 + 4 + ProtoCodec.stringSize(productId) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seq);
        ProtoCodec.marshallString(out, productId);
        out.putInt(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        // This is an unchecked exception, not InvalidProtocolData, so callers that catch only
        // protocol errors will not catch it.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Uses the labels appid and seqid in lower case, which differ from the field names appId
        // and seq.
        final StringBuilder sb = new StringBuilder("PCS_CheckPurchaseLimitReq{");
        sb.append("uid=").append(uid);
        sb.append(", appid=").append(appId);
        sb.append(", seqid=").append(seq);
        sb.append(", productId='").append(productId).append('\'');
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
