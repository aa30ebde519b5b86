/*
 * Decodes a reply of appId, uid, seq, a status byte, a result byte and a list of phone strings.
 * marshall throws and size returns 0, so the class is used only for reading. A short buffer
 * anywhere during decoding is rethrown as InvalidProtocolData.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class QueryFamilyPhoneRes implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seq;
    public byte familyPhoneStatus;
    public byte resCode;
    public List<String> phoneList = new ArrayList<>();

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
            // Same appId, uid, seq header order as SetFamilyPhoneReq and SetFamilyPhoneRes.
            appId = inData.getInt();
            uid = inData.getInt();
            seq = inData.getInt();
            // Two single bytes, familyPhoneStatus then resCode, sit between the 12-byte int header and
            // the phone list.
            familyPhoneStatus = inData.get();
            resCode = inData.get();
            // phoneList is filled in place and is not cleared first.
            ProtoCodec.unmarshallCollection(inData, phoneList, String.class);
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
                .append("familyPhoneStatus:")
                .append(familyPhoneStatus)
                .append("resCode:")
                .append(resCode);
        // Labels are appended with no separators, so the output reads like
        // appId:1uid:2familyPhoneStatus:0. Each phone adds its own familyPhone: label.
        for (String str : phoneList) {
            sb.append("familyPhone:").append(str);
        }

        return sb.toString();
    }
}
