/*
 * Decodes the reply to an activation: appId, uid, seqId and resCode, the activation code string,
 * addFee, then an optional addVipTrial. Only decoding is supported; size and marshall throw
 * UnsupportedOperationException.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ActivationResponse implements ProtocolMessage {

    static public int typeId = 778696;
    public int appId;
    public int uid;
    public int seqId;
    public int resCode;
    public String activationCode;
    public int addFee;
    public int addVipTrial;

    public ActivationResponse() {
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
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            // The code string is read between resCode and addFee, so its encoded length decides
            // where addFee starts.
            this.activationCode = ProtoCodec.unMarshallString(in);
            this.addFee = in.getInt();
            // This needs a full four bytes, so a tail of one to three bytes is ignored rather than
            // underflowing, and addVipTrial stays 0 when absent.
            if(in.remaining() >= 4) {
            	this.addVipTrial = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // appId, uid and seqId print unsigned; resCode, addFee and addVipTrial print signed, and a
        // missing code prints as null.
        String appIdText = "appId(" + (appId & 0xFFFFFFFFL) + ") ";
        String uidText = "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        String seqIdText = "seqId(" + (seqId & 0xFFFFFFFFL) + ") ";
        String resCodeText = "resCode(" + (resCode + ") ");
        String activationCodeText = "ActivationCode(" + (activationCode + ") ");
        String addFeeText = "addFee(" + (addFee + ") ");
        String addVipTrialText = "addVipTrial(" + (addVipTrial + ") ");

        return appIdText + uidText + seqIdText + resCodeText + activationCodeText + addFeeText + addVipTrialText;
    }

}
