/*
 * Encodes a request of a seqId followed by a collection of integer uids. unmarshall throws, so the
 * class is send-only.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.List;

public class QueryVipUidsReq implements ProtocolMessage {
    public int seqId;
    /**
     * Has no default value, so it must be assigned before size, marshall or toString is called.
     * toString iterates it directly.
     */
    public List<Integer> uids;

    @Override
    public int size() {
        return 4 + ProtoCodec.collectionSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        ProtoCodec.marshallCollection(out, uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" seqId-").append(seqId);
        for (int uid : uids) {
            // The mask prints each uid as unsigned; for example, -1 becomes 4294967295.
            sb.append(" uid-").append(0xFFFFFFFFL & uid);
        }
        return sb.toString();
    }
}
