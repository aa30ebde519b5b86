/*
 * Fixed-size protocol message that encodes and decodes itself symmetrically. marshall writes
 * appId, uid, seqId, version and then result, and unmarshall reads them back in that same order,
 * so the two stay compatible only while both sequences match.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class AppVersionResult implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public int version;
    public byte result;
    
    @Override
    public int size() {
	
	// Four 4-byte ints plus one byte give 17 bytes, exactly what marshall writes.
	return (4*4 + 1);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	
	out.putInt(appId);
	out.putInt(uid);
	out.putInt(seqId);
	out.putInt(version);
	
	out.put(result);
	 
	return out;
	
    }

    @Override
    public void unmarshall(ByteBuffer in) {
	
	appId = in.getInt();
	uid = in.getInt();
	seqId = in.getInt();
	version = in.getInt();
	result = in.get();
	
    }
    
    @Override
    public String toString(){
	StringBuilder strbuilder = new StringBuilder();
	strbuilder.append("appId:").append(appId);
	strbuilder.append(", uid:").append(uid);
	strbuilder.append(", seqId:").append(seqId);
	strbuilder.append(", version:").append(version);
	
	return strbuilder.toString();
    }
    

}
