/*
 * Receive-only response carrying an industry dictionary. unmarshall reads seqId, industryId,
 * version, a short lang and a result byte, then fills dicts with NameShortPacket values keyed by
 * Integer. size and marshall throw UnsupportedOperationException, so the type is only decoded,
 * never encoded.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class IndustryDictResponse implements ProtocolMessage {
    public int seqId;
    public int industryId;
    public int version;
    public short lang;
    public byte result;
    public Map<Integer, NameShortPacket> dicts = new HashMap<Integer, NameShortPacket>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.seqId = buffer.getInt();
            this.industryId = buffer.getInt();
            this.version = buffer.getInt();
            // lang is a 2-byte short, so the fixed header is 4+4+4+2+1 = 15 bytes before the map.
            this.lang = buffer.getShort();
            this.result = buffer.get();
            // Decoded entries are placed into the dicts map, which is empty on a fresh instance.
            ProtoCodec.unmarshallMap(buffer,dicts,Integer.class,NameShortPacket.class);
            

        }catch(BufferUnderflowException e){
            // Any underflow, in the header or in the map, surfaces as InvalidProtocolData wrapping
            // the original exception.
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString(){
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("seqid:").append(seqId);
        strbuilder.append(", industryId:").append(industryId);
        strbuilder.append(", version:").append(version);
        strbuilder.append(", lang:").append(lang);
        strbuilder.append(", result:").append(result);
        // Only the entry count of the dictionary is logged, not its contents.
        strbuilder.append(", dict size:").append(dicts.size());
        
        return strbuilder.toString();
    }
}
