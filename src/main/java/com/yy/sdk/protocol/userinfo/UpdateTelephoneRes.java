package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer to a phone number change (uri 138269): 200 when the account moved; otherwise the
 * reason and the user's fee.
 */
public class UpdateTelephoneRes implements ProtocolMessage {
    public int resCode;
    public int seqId;
    public int uid;
    public int reserved;
    public int userFee;

    /**
     * Five 4-byte ints: 20 bytes.
     */
    @Override
    public int size() {
        return 20;
    }

    /**
     * reserved keeps its slot between uid and userFee; dropping it would shift userFee on the
     * wire.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(reserved);
        out.putInt(userFee);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            reserved = in.getInt();
            userFee = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateTelephoneRes{" + "resCode=" + resCode + ", seqId=" + seqId + ", uid=" + uid + ", reserved=" + reserved + ", userFee=" + userFee + "}";
    }
}
