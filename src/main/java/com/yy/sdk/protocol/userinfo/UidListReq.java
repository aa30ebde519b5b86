/*
 * Send-only request that marshalls an app id, a list of integer uids and then a sequence id;
 * unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class UidListReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    public ArrayList<Integer> uids = new ArrayList();

    public UidListReq() {
    }

    public int size() {
        // 8 is the two 4-byte ints appId and seqId.
        return ProtoCodec.collectionSize(this.uids) + 8;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        ProtoCodec.marshallCollection(out, this.uids, Integer.class);
        // seqId follows the uid list rather than preceding it, so its offset in the encoding
        // depends on the list's encoded length.
        out.putInt(this.seqId);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" seq:").append(((long) this.seqId) & 4294967295L);
        builder.append(" uids:").append(this.uids);
        return builder.toString();
    }
}
