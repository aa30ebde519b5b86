package com.yy.sdk.protocol.advert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

// 广告的广告内容回包
public class PAppGetAdvertRes implements ProtocolMessage {
    public int seqId;
    public int appId;
    public int uid;
    public int resCode;
    public String errMsg;
    /**
     * Starts empty so a response with no adverts still encodes as an empty collection.
     */
    public Vector<AdvertInfo> adverts = new Vector<>();

    @Override
    public int size() {
        // 16 fixed bytes for the four ints (appId, seqId, resCode, uid), plus errMsg and adverts.
        // The sum does not depend on field order.
        return ProtoCodec.stringSize(errMsg) + 4 * 4 + ProtoCodec.collectionSize(adverts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // appId comes before seqId, and uid sits after the variable-length errMsg. unmarshall
        // mirrors this order exactly.
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshallString(out, errMsg);
        out.putInt(uid);
        ProtoCodec.marshallCollection(out, adverts, AdvertInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            appId = inData.getInt();
            seqId = inData.getInt();
            resCode = inData.getInt();
            errMsg = ProtoCodec.unmarshallString(inData);
            // uid follows the variable-length errMsg, so a wrong string length shifts both uid and
            // adverts.
            uid = inData.getInt();
            // adverts is filled in place and is not cleared first.
            ProtoCodec.unmarshallCollection(inData, adverts, AdvertInfo.class);
        } catch (BufferUnderflowException e) {
            // Fields read before the underflow keep their new values, and adverts may hold some
            // new entries.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sbuffer = new StringBuilder();
        // seqId is left out, uid prints signed here, and each advert's text is appended with no
        // separator.
        sbuffer.append(" uid:" + uid)
                .append(" resCode:" + resCode)
                .append(" errMsg:" + errMsg)
                .append(" appId:" + appId);
        for (AdvertInfo info : adverts) {
            sbuffer.append(info.toString());
        }
        return sbuffer.toString();
    }

}
