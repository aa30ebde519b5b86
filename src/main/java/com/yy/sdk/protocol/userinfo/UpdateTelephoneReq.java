package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The request to move the account to another phone number with the PIN it was sent
 * (uri 138013, answered by UpdateTelephoneRes on 138269).
 */
public class UpdateTelephoneReq implements ProtocolMessage {
    public long telNo;
    public int appId;
    public int uid;
    public int seqId;
    public int pinCode;
    public byte flag;

    /**
     * 8 telNo + 4 appId + 4 uid + 4 seqId + 4 pinCode + 1 flag = 25.
     */
    @Override
    public int size() {
        return 25;
    }

    /**
     * flag is a single byte and ends the message; unmarshall reads it last with get().
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(telNo);
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(pinCode);
        out.put(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            telNo = in.getLong();
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            pinCode = in.getInt();
            flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateTelephoneReq{" + "telNo=" + telNo + ", appId=" + appId + ", uid=" + uid + ", seqId=" + seqId + ", pinCode=" + pinCode + ", flag=" + flag + "}";
    }
}
