package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Receive-only: marshall throws, and size returns 0 instead of the length unmarshall reads.
 */
public class QueryFamilyPhoneRes implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public byte familyLimit;
    public byte resCode;
    public List<String> familyPhones = new ArrayList<>();

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("unsupported operation");
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            appId = inData.getInt();
            uid = inData.getInt();
            seqId = inData.getInt();
            // Two single bytes, familyLimit then resCode, sit between the 12-byte int header and
            // the phone list.
            familyLimit = inData.get();
            resCode = inData.get();
            // familyPhones is filled in place and is not cleared first.
            ProtoCodec.unmarshallCollection(inData, familyPhones, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("appId:")
                .append(appId)
                .append("uid:")
                .append(uid)
                .append("familyLimit:")
                .append(familyLimit)
                .append("resCode:")
                .append(resCode);
        for (String str : familyPhones) {
            sb.append("familyPhone:").append(str);
        }

        return sb.toString();
    }
}
