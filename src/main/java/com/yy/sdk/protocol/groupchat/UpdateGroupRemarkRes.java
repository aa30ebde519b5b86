package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A fixed 12-byte response with no optional trailer, so all three ints are required.
 */
public class UpdateGroupRemarkRes implements ProtocolMessage {
    public int resCode;
    public int appId;
    public int seqId;

    @Override
    public int size() {
        // The size is three ints written in a fixed order: resCode, appId, seqId.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(appId);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // On a short buffer, fields read before the failure keep their new values.
        try {
            resCode = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // All three fields are masked, so negative values print unsigned.
        String result = "resCode=" + (resCode & 0xFFFFFFFFL);
        result += ", appId=" + (appId & 0xFFFFFFFFL);
        result += ", seqId=" + (seqId & 0xFFFFFFFFL);
        return result;
    }
}
