/*
 * Decodes search suggestions: an int type, the input string, seqId, then a map from suggestion
 * text to an int count. getAdviceList turns that map into SearchAdviceStruct objects for callers,
 * so unmarshall must run first or the list is empty. The type is receive-only.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.module.relationship.data.SearchAdviceStruct;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAdvicePacket implements ProtocolMessage {
    public int type;
    public String input;
    public int seqId;
    /**
     * Keyed by suggestion text, so the map holds each text at most once.
     */
    public Map<String, Integer> advices = new HashMap();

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
            this.type = in.getInt();
            this.input = ProtoCodec.unmarshallString(in);
            this.seqId = in.getInt();
            ProtoCodec.unmarshall(in, this.advices, String.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Builds a fresh list on each call, one SearchAdviceStruct per map entry, with the key as
     * mAdviceItem and the count as mRefCount. The order follows HashMap iteration, not the payload
     * order. An empty map gives an empty list.
     */
    public List<SearchAdviceStruct> getAdviceList() {
        List<SearchAdviceStruct> list = new ArrayList();
        for (String key : this.advices.keySet()) {
            Integer value = this.advices.get(key);
            SearchAdviceStruct adviceStruct = new SearchAdviceStruct();
            adviceStruct.mAdviceItem = key;
            adviceStruct.mRefCount = value.intValue();
            list.add(adviceStruct);
        }
        return list;
    }

    @Override
    public String toString() {
        return "type:" + this.type + ", input:" + this.input + ", seqId:" + this.seqId + ", advices size:" + this.advices.size();
    }
}
