/*
 * Decodes a notification of seqId, uid and expireDate ints plus an optional trailing flag byte.
 * size and marshall throw, so instances are only read and printed.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class VerifyPurchaseNotify implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int expireDate;
    public byte flag = 0;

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
            uid = inData.getInt();
            expireDate = inData.getInt();
            // The flag byte is optional. A 12-byte body leaves flag at its current value, which is
            // 0 on a fresh instance, while a 13-byte body sets it from the last byte.
            if(inData.remaining() > 0) {
                flag = inData.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PCS_VerifyPurchaseNotify{");
        sb.append("seqid=").append(seqId);
        sb.append(", uid=").append(uid);
        sb.append(", expireDate=").append(expireDate);
        sb.append(", flag=").append(flag);
        sb.append('}');
        return sb.toString();
    }
}
