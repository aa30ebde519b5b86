/*
 * Encodes a 12-byte request of seqId, appId and uid. The write order differs from the field
 * declaration order. size matches the three ints written.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class QueryPurchaseReq implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seqId;

    @Override
    public int size() {
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
    }
}
