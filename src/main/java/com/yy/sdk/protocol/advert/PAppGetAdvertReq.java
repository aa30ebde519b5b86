package com.yy.sdk.protocol.advert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

// 属性设置
public class PAppGetAdvertReq implements ProtocolMessage {

    public int seqId; // 序列号
    public int appId; // 渠道号
    public int uid; // 客户端uid
    public HashMap<String, String> params = new HashMap();

    @Override
    public int size() {
        // 12 fixed bytes for seqId, appId and uid, then the params map. Unlike AdvertAttrInfo,
        // there is no resCode byte.
        return 4 + 4 + 4
                + ProtoCodec.mapSize(params);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Wire order is seqId, appId, uid, params, and unmarshall reads in the same order.
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(uid);
        ProtoCodec.marshallMap(out, params, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            seqId = inData.getInt();
            appId = inData.getInt();
            uid = inData.getInt();
            // params is filled in place and is not cleared first.
            ProtoCodec.unmarshallMap(inData, params, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // The ints read before a short buffer ran out keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

}
