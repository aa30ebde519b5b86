/*
 * Holds a short header (appId, uid, seq, flag) and a map from Long keys to RelationInfo values.
 * The header is written with ByteBuffer calls and the map by ProtoCodec, and unmarshall reads them
 * back in the same order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class PhoneBookMap implements ProtocolMessage {
    public short seq;
    public int uid;
    public int appId;
    public byte flag;
    public HashMap<Long, RelationInfo> members;

    /**
     * The map starts empty and non-null; unmarshall hands this same map to ProtoCodec to fill.
     */
    public PhoneBookMap() {
        members = new HashMap<>();
    }


    @Override
    public int size() {
        // 4 + 4 + 2 + 1 = 11 header bytes, plus the map's encoded size.
        return 11 + ProtoCodec.calcMarshallSize(members);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putShort(seq);
        out.put(flag);
        ProtoCodec.marshall(out, members, RelationInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seq = in.getShort();
            flag = in.get();
            ProtoCodec.unMarshall(in, members, Long.class, RelationInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
