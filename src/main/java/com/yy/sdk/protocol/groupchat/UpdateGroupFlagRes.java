package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * marshall always writes the full 20 bytes, flagValue included.
 */
public class UpdateGroupFlagRes implements ProtocolMessage {

    public int resCode;
    public int appId;
    public int seqId;
    public long flagValue;

    /**
     * 20 = resCode 4 + appId 4 + seqId 4 + flagValue 8.
     */
    @Override
    public int size() {
        // The size always counts flagValue, even though unmarshall accepts packets that leave it
        // out.
        return  4 + 4 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(flagValue);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // flagValue is an optional trailer. A 12-byte packet is valid and leaves flagValue
            // unchanged, which is 0 on a new instance.
            if (in.remaining() >= 8) {
                flagValue = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // resCode is masked, so -1 prints as 4294967295.
        return "appId=" + (appId & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", resCode=" + (resCode & 0xFFFFFFFFL) + ", flagValue=" + flagValue;
    }

}
