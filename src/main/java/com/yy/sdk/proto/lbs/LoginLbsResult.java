/*
 * Decodes a login response of appId, seqId, resultCode and expireTime, 20 bytes in all. It is
 * read-only, so size and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class LoginLbsResult implements Marshallable {
    public long expireTime;
    public int resultCode;
    public int seqId;
    public int appId;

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
        // A buffer shorter than 20 bytes has its stack trace printed and is rethrown as
        // InvalidProtocolData; fields read before the failure keep their new values.
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.resultCode = in.getInt();
            this.expireTime = in.getLong();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
