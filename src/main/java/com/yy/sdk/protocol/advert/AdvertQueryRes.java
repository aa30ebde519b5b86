package com.yy.sdk.protocol.advert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

// 广告的广告内容回包
public class AdvertQueryRes implements ProtocolMessage {
    public int seqId;
    public int appId;
    public int uid;
    public int errCode;
    public String errMsg;
    public Vector<AdvertInfo> infos = new Vector<>();

    @Override
    public int size() {
        // 16 fixed bytes for the four ints (appId, seqId, errCode, uid), plus errMsg and infos.
        // The sum does not depend on field order.
        return ProtoCodec.stringSize(errMsg) + 4 * 4 + ProtoCodec.collectionSize(infos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // appId comes before seqId, and uid sits after the variable-length errMsg. unmarshall
        // mirrors this order exactly.
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(errCode);
        ProtoCodec.marshallString(out, errMsg);
        out.putInt(uid);
        ProtoCodec.marshallCollection(out, infos, AdvertInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            appId = inData.getInt();
            seqId = inData.getInt();
            errCode = inData.getInt();
            errMsg = ProtoCodec.unmarshallString(inData);
            uid = inData.getInt();
            // infos is filled in place and is not cleared first.
            ProtoCodec.unmarshallCollection(inData, infos, AdvertInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sbuffer = new StringBuilder();
        sbuffer.append(" uid:" + uid)
                .append(" errCode:" + errCode)
                .append(" errMsg:" + errMsg)
                .append(" appId:" + appId);
        for (AdvertInfo info : infos) {
            sbuffer.append(info.toString());
        }
        return sbuffer.toString();
    }

}
