/*
 * Decodes a reply of a seq int followed by a map from Integer keys to VIPUserInfo values.
 * ProtoCodec decodes the map into the existing vipInfo map. size and marshall throw, so the class
 * is receive-only.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.module.vip.VIPUserInfo;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class UserVipQueryRes implements ProtocolMessage {
    public int seq;
    public Map<Integer, VIPUserInfo> vipInfo = new HashMap<>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            seq = inData.getInt();
            ProtoCodec.unmarshallMap(inData, vipInfo, Integer.class, VIPUserInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("seq-").append(seq);
        // Each key is printed as a signed Integer after a uid: label, with that entry's
        // VIPUserInfo text appended directly after it.
        for (Integer key : vipInfo.keySet()) {
            sb.append("uid:").append(key).append(vipInfo.get(key).toString());

        }
        return sb.toString();
    }
}
