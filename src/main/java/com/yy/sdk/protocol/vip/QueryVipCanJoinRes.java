package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only: size and marshall both throw UnsupportedOperationException.
 */
public class QueryVipCanJoinRes implements ProtocolMessage {
    public int seqId;
    public int appId;
    public String officialDoc;
    public byte isCanJoin;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            seqId = inData.getInt();
            appId = inData.getInt();
            // officialDoc has variable length, so isCanJoin can only be read after it. A short
            // buffer anywhere becomes InvalidProtocolData.
            officialDoc = ProtoCodec.unmarshallString(inData);
            isCanJoin = inData.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PCS_QueryVipCanJoinRes{");
        sb.append("seqid=").append(seqId);
        sb.append(", appId=").append(appId);
        sb.append(", officialDoc='").append(officialDoc).append('\'');
        sb.append(", isCanJoin=").append(isCanJoin);
        sb.append('}');
        return sb.toString();
    }
}
