package com.yy.sdk.protocol.update;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The library updates for the client (uri 620061).
 */
public class SDKUpdateRes implements ProtocolMessage {
    public int seqId;
    public int resultCode;
    public int version;
    public List<SDKUpdateLibInfo> libs = new ArrayList<>();

    /**
     * Three 4-byte ints (12 bytes) plus the encoded list, so the size grows with the number of
     * libs.
     */
    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(libs);
    }

    /**
     * The fixed ints come first and the list last; unmarshall reads in the same order.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resultCode);
        out.putInt(version);
        ProtoCodec.marshall(out, libs, SDKUpdateLibInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resultCode = in.getInt();
            version = in.getInt();
            // A buffer that runs out inside the list ends in the same InvalidProtocolData as a
            // short fixed part.
            ProtoCodec.unMarshall(in, libs, SDKUpdateLibInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SDKUpdateRes{"
                + "seqId=" + seqId
                + ", resultCode=" + resultCode
                + ", version=" + version
                + ", libs=" + libs
                + "}";
    }
}
