package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The request for the user's invitation code (uri 526109, answered by GetInviteCodeRes on
 * 526365), with the phone number of the account.
 */
public class GetInviteCodeReq implements ProtocolMessage {
    public int appId;
    public long telNo;
    public int seqId;

    /**
     * 4 (appId) + 8 (telNo) + 4 (seqId) = 16.
     */
    @Override
    public int size() {
        return 16;
    }

    /**
     * telNo is an 8-byte long between the two ints; unmarshall reads the same order.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putLong(telNo);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            telNo = in.getLong();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetInviteCodeReq{" + "appId=" + appId + ", telNo=" + telNo + ", seqId=" + seqId + "}";
    }
}
