/*
 * Decodes a short reply of appId, uid, seq and a one-byte resultCode, and prints it as
 * space-separated label:value pairs. A buffer that runs out during reading becomes
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only: marshall throws. size returns 0, which is not the length read: unmarshall takes 13
 * bytes (three ints plus resultCode).
 */
public class SetFamilyPhoneRes implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seq;
    public byte resultCode;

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
            // Same appId, uid, seq order that SetFamilyPhoneReq writes, followed by the single
            // result byte.
            appId = inData.getInt();
            uid = inData.getInt();
            seq = inData.getInt();
            resultCode = inData.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Unlike QueryFamilyPhoneRes, each label after the first starts with a space, and seq is
        // included.
        sb.append("appId:")
                .append(appId)
                .append(" uid:")
                .append(uid)
                .append(" seq:")
                .append(seq)
                .append(" resultCode:")
                .append(resultCode);
    return sb.toString();
    }
}
