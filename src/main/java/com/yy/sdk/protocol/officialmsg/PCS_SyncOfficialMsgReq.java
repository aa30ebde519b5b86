package com.yy.sdk.protocol.officialmsg;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the official messages after the last message id held per account (uri 522013).
 */
public class PCS_SyncOfficialMsgReq implements ProtocolMessage {
    public int appId;
    public int clientType;
    public int clientTime;
    /**
     * Created here because unmarshall hands this map to the codec instead of assigning a new one.
     */
    public Map<Integer, Integer> msgIdMap = new HashMap<>();
    public short lang;

    @Override
    public int size() {
        // 14 covers appId, clientType, clientTime (4 each) and lang (2). The map adds its encoded
        // size.
        return 14 + ProtoCodec.calcMarshallSize(msgIdMap);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(clientType);
        out.putInt(clientTime);
        // The map comes between clientTime and lang, so lang is found only after the whole map is
        // read.
        ProtoCodec.marshall(out, msgIdMap, Integer.class);
        out.putShort(lang);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            clientType = in.getInt();
            clientTime = in.getInt();
            ProtoCodec.unMarshall(in, msgIdMap, Integer.class, Integer.class);
            lang = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_SyncOfficialMsgReq{"
                + "appId=" + appId
                + ", clientType=" + clientType
                + ", clientTime=" + clientTime
                + ", msgIdMap=" + msgIdMap
                + ", lang=" + lang
                + "}";
    }
}
