package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The request for a PIN code to move the account to another phone number (uri 137501,
 * answered by UpdateTelGetPinRes on 137757): the new number and the language of the message.
 */
public class UpdateTelGetPinReq implements ProtocolMessage {
    public long telNo;
    public int appId;
    public short lang;
    public int seqId;
    public int extra;

    /**
     * 8 (telNo) + 4 (appId) + 2 (lang) + 4 (seqId) + 4 (extra) = 22.
     */
    @Override
    public int size() {
        return 22;
    }

    /**
     * telNo leads as an 8-byte long and lang is a 2-byte short; unmarshall reads the same widths
     * in the same order.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(telNo);
        out.putInt(appId);
        out.putShort(lang);
        out.putInt(seqId);
        out.putInt(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            telNo = in.getLong();
            appId = in.getInt();
            lang = in.getShort();
            seqId = in.getInt();
            extra = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateTelGetPinReq{" + "telNo=" + telNo + ", appId=" + appId + ", lang=" + lang + ", seqId=" + seqId + ", extra=" + extra + "}";
    }
}
