package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to setting a room topic (uri 525699).
 */
public class PUpdateGroupExtensionRes implements ProtocolMessage {
    public long gid;
    public int seqId;
    public int resCode;

    @Override
    public int size() {
        // gid 8 + seqId 4 + resCode 4 = 16 bytes, with no string, unlike PGetGroupExtensionRes.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order matches unmarshall; changing one side alone shifts every later field.
        out.putLong(gid);
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PUpdateGroupExtensionRes{"
                + "gid=" + gid
                + ", seqId=" + seqId
                + ", resCode=" + resCode
                + "}";
    }
}
