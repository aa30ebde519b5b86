package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only: marshall throws. size returns 0, which is not the length read: unmarshall takes 13
 * bytes (three ints plus resCode).
 */
public class SetFamilyPhoneRes implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public byte resCode;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("unsupported exception");
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            appId = inData.getInt();
            uid = inData.getInt();
            seqId = inData.getInt();
            resCode = inData.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("appId:")
                .append(appId)
                .append(" uid:")
                .append(uid)
                .append(" seqId:")
                .append(seqId)
                .append(" resCode:")
                .append(resCode);
    return sb.toString();
    }
}
