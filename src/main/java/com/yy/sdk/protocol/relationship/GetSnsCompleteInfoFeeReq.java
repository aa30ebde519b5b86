package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks how much call fee completing the profile of a kind earns (uri 539933).
 */
public class GetSnsCompleteInfoFeeReq implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public int feeType;

    @Override
    public int size() {
        // Four ints of 4 bytes each. marshall writes exactly these 16.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(feeType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            feeType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetSnsCompleteInfoFeeReq{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", feeType=" + feeType
                + "}";
    }
}
