package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The user's invitation code and how many uses of it remain (uri 526365); the code is empty
 * when none could be had, and resCode tells why.
 */
public class GetInviteCodeRes implements ProtocolMessage {
    public int appId;
    public long telNo;
    public int seqId;
    public String inviteCode;
    public short remain;
    public byte resCode;

    /**
     * Fixed part: 4 appId + 8 telNo + 4 seqId + 2 remain + 1 resCode = 19, plus the encoded code.
     */
    @Override
    public int size() {
        return 19 + ProtoCodec.calcMarshallSize(inviteCode);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putLong(telNo);
        out.putInt(seqId);
        // The code sits between seqId and remain, so remain and resCode can be read only after the
        // string is decoded.
        ProtoCodec.marshall(out, inviteCode);
        out.putShort(remain);
        out.put(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            telNo = in.getLong();
            seqId = in.getInt();
            inviteCode = ProtoCodec.unMarshallShortString(in);
            remain = in.getShort();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetInviteCodeRes{" + "appId=" + appId + ", telNo=" + telNo + ", seqId=" + seqId + ", inviteCode=" + inviteCode + ", remain=" + remain + ", resCode=" + resCode + "}";
    }
}
