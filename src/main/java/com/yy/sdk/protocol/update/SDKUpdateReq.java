package com.yy.sdk.protocol.update;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the updates of the client's libraries at a version (uri 619805).
 */
public class SDKUpdateReq implements ProtocolMessage {
    public int seqId;
    public int appId;
    public int version;

    /**
     * Three 4-byte ints, so 3 × 4 = 12, exactly what marshall writes.
     */
    @Override
    public int size() {
        return 12;
    }

    /**
     * The write order seqId, appId, version must match the read order in unmarshall, or every
     * field after a change is misread.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            version = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SDKUpdateReq{"
                + "seqId=" + seqId
                + ", appId=" + appId
                + ", version=" + version
                + "}";
    }
}
