/*
 * Decodes an inbound reply: uid, seqId and version as ints, a one-byte result, then a list of
 * CareerInfo entries read through ProtoCodec. Only unmarshall works; size and marshall throw, so
 * the type cannot be sent. toString prints the scalar header but not the career list.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class CareerInfoListResponse implements ProtocolMessage {
    public int uid;
    public int seqId;
    public int version;
    public byte result;
    /**
     * Created eagerly so unmarshall always has a non-null collection for ProtoCodec to fill in
     * place.
     */
    public Vector<CareerInfo> careers = new Vector();
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.version = in.getInt();
            this.result = in.get();
            ProtoCodec.unmarshall(in, this.careers, CareerInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid = " + this.uid);
        sb.append(",seqId = " + this.seqId);
        sb.append(",version = " + this.version);
        sb.append(",result = " + this.result);
        return sb.toString();
    }
}
