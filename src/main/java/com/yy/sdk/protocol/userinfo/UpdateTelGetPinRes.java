package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to a phone-change PIN request (uri 137757): 200 and the PIN sent to the number.
 */
public class UpdateTelGetPinRes implements ProtocolMessage {
    public int resCode;
    public int seqId;
    public long telNo;
    public int pinCode;
    public String extraInfo;

    /**
     * 4 resCode + 4 seqId + 8 telNo + 4 pinCode = 20, plus the encoded extraInfo.
     */
    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(extraInfo);
    }

    /**
     * extraInfo is the only variable-length field and is written last, after the PIN.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(seqId);
        out.putLong(telNo);
        out.putInt(pinCode);
        ProtoCodec.marshall(out, extraInfo);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqId = in.getInt();
            telNo = in.getLong();
            pinCode = in.getInt();
            extraInfo = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateTelGetPinRes{" + "resCode=" + resCode + ", seqId=" + seqId + ", telNo=" + telNo + ", pinCode=" + pinCode + ", extraInfo=" + extraInfo + "}";
    }
}
