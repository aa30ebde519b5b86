/*
 * Decodes a fee reply: appId, a packet id string, seqId, resCode, fee and an error message string,
 * then an optional trailing flag. Only decoding is supported, and underflow in the required part
 * becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class FeeResponse implements ProtocolMessage {

    static public int typeId = 776392;
    public int appId;
    public String packetId;
    public int seqId;
    public int resCode;
    public int fee;
    public String errmsg;

    public int flag; // 解析的时候要特殊对待

    public FeeResponse() {
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            // Two strings bracket the ints, so the positions of seqId and flag depend on the
            // lengths ProtoCodec reads.
            this.packetId = ProtoCodec.unMarshallString(in);
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.fee = in.getInt();
            this.errmsg = ProtoCodec.unMarshallString(in);
            // This needs four full bytes; with fewer, flag stays 0 and any stray bytes are left
            // unread instead of underflowing.
            if (in.remaining() >= 4) {
                this.flag = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // The pieces are joined in a different order from the wire, seqId first, and only seqId,
        // fee and appId are masked to unsigned.
        String seqIdText = "seqId(" + (seqId & 0xFFFFFFFFL) + ") ";
        String packetIdText = "packetId(" + (packetId + ") ");
        String feeText = "fee(" + (fee & 0xFFFFFFFFL) + ") ";
        String appIdText = "appId(" + (appId & 0xFFFFFFFFL) + ") ";
        String resCodeText = "rescode(" + (resCode + ") ");
        String errmsgText = "errmsg(" + (errmsg + ") ");
        String flagText = "flag(" + (flag + ") ");

        return seqIdText + packetIdText + feeText + appIdText + resCodeText + errmsgText + flagText;
    }

}
