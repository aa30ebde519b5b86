/*
 * Decodes a reply of seq, uid, status, days and an expiry string into public fields. size and
 * marshall throw, so instances are only filled by unmarshall and printed by toString. A buffer
 * that ends before all five values are read is reported as InvalidProtocolData.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class QueryVipTrialRes implements ProtocolMessage {
    public int seq;
    public int uid;
    public int status;
    public int days;
    /**
     * Kept as the decoded string. It is not parsed into a date here.
     */
    public String expiry;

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
            // Four 4-byte ints (16 bytes) in the order seq, uid, status, days,
            // then the expiry string. This reply carries no appId.
            seq = inData.getInt();
            uid = inData.getInt();
            status = inData.getInt();
            days = inData.getInt();
            expiry = ProtoCodec.unmarshallString(inData);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PCS_QueryVipTrialRes{");
        // Prints uid before seqid, although seq comes first on the wire.
        sb.append("uid=").append(uid);
        sb.append(", seqid=").append(seq);
        sb.append(", status=").append(status);
        sb.append(", days=").append(days);
        sb.append(", expiry=").append(expiry).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
