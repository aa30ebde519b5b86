package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only: size and marshall both throw UnsupportedOperationException.
 */
public class QueryVipTrialRes implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int trialNum;
    public int exchangeableTrialNum;
    public String tips;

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
            // Four 4-byte ints (16 bytes) in the order seqId, uid, trialNum, exchangeableTrialNum,
            // then the tips string. This reply carries no appId.
            seqId = inData.getInt();
            uid = inData.getInt();
            trialNum = inData.getInt();
            exchangeableTrialNum = inData.getInt();
            tips = ProtoCodec.unmarshallString(inData);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PCS_QueryVipTrialRes{");
        sb.append("uid=").append(uid);
        sb.append(", seqid=").append(seqId);
        sb.append(", trialNum=").append(trialNum);
        sb.append(", exchangeableTrialNum=").append(exchangeableTrialNum);
        sb.append(", tips=").append(tips).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
