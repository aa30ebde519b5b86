/*
 * Outgoing-only message of a sequence id, an op byte, a recId and an Integer-keyed map of
 * EducationInfo entries. size and marshall agree on that layout, and unmarshall throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class EducationInfoPush implements ProtocolMessage {
    public int seqId;
    public byte op;
    public int recId;
    public Map<Integer, EducationInfo> educationInfos;
    
    public EducationInfoPush(){
	educationInfos = new HashMap<Integer, EducationInfo>();
    }

    @Override
    public int size() {
	// seqId (4), op (1) and recId (4) make 9 fixed bytes, plus the map's encoded length from
	// ProtoCodec.
	return 4+1+4+ProtoCodec.calcMapSize(educationInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	out.putInt(seqId);
	out.put(op);
	out.putInt(recId);
	// The map is written after the three fixed fields, matching the order counted in size.
	ProtoCodec.marshallMap(out, educationInfos, EducationInfo.class);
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
