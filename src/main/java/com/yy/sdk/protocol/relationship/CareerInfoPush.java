/*
 * Outgoing-only message carrying a sequence id, an op byte, a recId and an Integer-keyed map of
 * CareerInfo entries. size and marshall agree on that layout, while unmarshall throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class CareerInfoPush implements ProtocolMessage {
    public int seqId;
    public byte op;
    public int recId;
    public Map<Integer, CareerInfo> careerInfos;
    
    public CareerInfoPush(){
	careerInfos = new HashMap<Integer, CareerInfo>();
    }

    @Override
    public int size() {
	// seqId (4), op (1) and recId (4) give 9 fixed bytes ahead of the map, whose encoded length
	// ProtoCodec supplies.
	return 4+1+4+ProtoCodec.calcMapSize(careerInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	out.putInt(seqId);
	out.put(op);
	out.putInt(recId);
	// The map is written last, after the 9 fixed bytes, so size must keep counting it in the same
	// place.
	ProtoCodec.marshallMap(out, careerInfos, CareerInfo.class);
	return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
	throw new UnsupportedOperationException();
	
    }
    
    @Override
    public String toString(){
	StringBuilder strbuilder = new StringBuilder();
	strbuilder.append("seqid:").append(seqId);
	strbuilder.append(", op:").append(op);
	strbuilder.append(", recId:").append(recId);
	return strbuilder.toString();
    }

}
