/*
 * Holds a group of AdvertItem entries behind a 14-byte header of seqId, uid, appId and a 2-byte
 * count. uid comes before appId here, unlike AdvertAttrInfo. marshall and unmarshall use the same
 * order.
 */
package com.yy.sdk.protocol.advert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AdvertGroupInfo implements ProtocolMessage {

    public int seqId; // 序列号
    public int uid; // 客户端uid
    public int appId; // 渠道号
    public short count; // 条数
    /**
     * count is written exactly as stored and read straight from the wire. Neither method sets it
     * from items or checks it against items.size().
     */
    public ArrayList<AdvertAttrInfo.AdvertItem> items = new ArrayList();

    @Override
    public int size() {
        return 4 + 4 + 4 + 2
                + ProtoCodec.collectionSize(items);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(appId);
        out.putShort(count);
        ProtoCodec.marshallCollection(out, items, AdvertAttrInfo.AdvertItem.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            seqId = inData.getInt();
            uid = inData.getInt();
            appId = inData.getInt();
            count = inData.getShort();
            ProtoCodec.unmarshallCollection(inData, items, AdvertAttrInfo.AdvertItem.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
