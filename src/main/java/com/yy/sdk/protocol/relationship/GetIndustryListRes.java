package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The industry list in a language (uri 566301): each industry's name, version and sort key by id.
 */
public class GetIndustryListRes implements ProtocolMessage {
    public int seqId;
    public int version;
    public short lang;
    public byte result;
    public Map<Integer, NameIntShortPacket> dicts = new HashMap<>();

    @Override
    public int size() {
        // 11 = seqId 4 + version 4 + lang 2 + result 1, then the map's own size.
        return 11 + ProtoCodec.calcMarshallSize(dicts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // lang is a short and result a single byte. Widening either shifts every later field, so
        // marshall, unmarshall and size must change together.
        out.putInt(seqId);
        out.putInt(version);
        out.putShort(lang);
        out.put(result);
        ProtoCodec.marshall(out, dicts, NameIntShortPacket.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            version = in.getInt();
            lang = in.getShort();
            result = in.get();
            ProtoCodec.unMarshall(in, dicts, Integer.class, NameIntShortPacket.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetIndustryListRes{"
                + "seqId=" + seqId
                + ", version=" + version
                + ", lang=" + lang
                + ", result=" + result
                + ", dicts=" + dicts
                + "}";
    }
}
