/*
 * Marshallable pair of an int appId and a String-to-String attribute map, used as a nested value
 * inside other messages. marshall and unmarshall share one order, appId and then the map, and size
 * counts 4 bytes plus the map's encoded length.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class StringMapPacket implements Marshallable {
    public int  appId;
    public Map<String,String> attrs = new HashMap<String,String>();
    
    

    @Override
    public int size() {
	return 4+ProtoCodec.calcMapSize(attrs );
	
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	out.putInt(appId);
	ProtoCodec.marshallMap(out, attrs, String.class);
	return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
	this.appId = in.getInt();
	// No underflow handling here, so a BufferUnderflowException from a short buffer propagates to
	// the enclosing message's unmarshall.
	ProtoCodec.unmarshallMap(in,attrs,String.class, String.class);
    }

}
