/*
 * Fixed-size record of an app id, a sequence id, a timestamp, a status and a one-byte op type,
 * written and read in that order; decoding a short buffer raises InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class UserStatusRecord implements ProtocolMessage {
    public int appId;
    public byte opType;
    public int seqId;
    public int status;
    public int timestamp;

    public UserStatusRecord() {
    }

    public int size() {
        // 17 bytes: four 4-byte ints (16) plus the 1-byte opType, so this value must change if a
        // field is added.
        return 17;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.timestamp);
        out.putInt(this.status);
        out.put(this.opType);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.timestamp = in.getInt();
            this.status = in.getInt();
            this.opType = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
