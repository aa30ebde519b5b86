/*
 * Outgoing-only request sending an appId, uid and seqId followed by a String-to-String map of user
 * info. size and marshall agree on that layout, while unmarshall throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class UserStringInfoRequest implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public Map<String, String> uinfos = new HashMap<String, String>();
    
    
    @Override
    public int size() {
	// Three 4-byte ints give 12 bytes, plus the map's encoded length from ProtoCodec.
	return 4+4+4+ProtoCodec.calcMapSize(uinfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	out.putInt(appId);
	out.putInt(uid);
	out.putInt(seqId);
	// The map goes last, after the three ints, matching the order counted in size.
	ProtoCodec.marshallMap(out,uinfos,String.class);
	return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
	throw new UnsupportedOperationException();
	
    }
    
    
    @Override
    public String toString(){
	StringBuilder strbuilder = new StringBuilder();
	strbuilder.append("appId:").append(appId);
	strbuilder.append(", uid:").append(uid);
	strbuilder.append(", seqId:").append(seqId);
	strbuilder.append(", uinfos size:").append(uinfos.size());
	return strbuilder.toString();
    }
    
    

}
