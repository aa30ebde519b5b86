package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class DomainLookupReq implements ProtocolMessage {
    /**
     * serviceId is a mutable static; reassigning it changes the value for every user of the class.
     */
    public static int serviceId = 896797;
    public int clientIP;
    public int seqId;
    public String domain;
    public int uid;

    @Override
    public int size() {
        // Three ints give 12 bytes; domain is encoded between uid and seqId, not at the end.
        return 12 + ProtoCodec.calcMarshallSize(this.domain);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        ProtoCodec.marshall(out, this.domain);
        // seqId and clientIP follow the variable-length domain, so their offsets depend on its
        // encoded length.
        out.putInt(this.seqId);
        out.putInt(this.clientIP);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return new StringBuilder().append("uid:(").append(((long) this.uid) & 4294967295L).append(") ").append("domain:(").append(this.domain).append(") ").append("seqId:(").append(((long) this.seqId) & 4294967295L).append(") ").append("clientIP").append("(").append(((long) this.clientIP) & 4294967295L).append(")").toString();
    }
}
