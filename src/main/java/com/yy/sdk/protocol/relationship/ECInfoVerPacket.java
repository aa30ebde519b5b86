/*
 * Message of a sequence id followed by an Integer-keyed map of ECInfoVer entries. It can be both
 * written and read: marshall and unmarshall use the same order, seqId first and then the map, and
 * size counts 4 bytes plus the map's encoded length.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class ECInfoVerPacket implements ProtocolMessage {
    public int seqId;
    public HashMap<Integer, ECInfoVer> ecInfos = new HashMap<Integer, ECInfoVer>();
    
    public ECInfoVerPacket() {
	
    }

    @Override
    public int size() {
	int size = 4;
	size += ProtoCodec.calcMapSize(ecInfos);	
	return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	out.putInt(seqId);
	ProtoCodec.marshallMap(out,ecInfos,ECInfoVer.class);
	return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
	try {
	    seqId = in.getInt();
	    // Decoded entries go into the existing ecInfos map, which is empty on a fresh instance.
	    ProtoCodec.unmarshallMap(in, ecInfos, Integer.class, ECInfoVer.class);
	} catch (BufferUnderflowException e) {
	    // A short buffer only prints the stack trace and returns normally, so fields read before
	    // the underflow keep their new values and the rest keep their old ones.
	    e.printStackTrace();
	}

    }

}
