/*
 * Receive-only message: unmarshall reads a sequence id, a result byte, an Integer-keyed map of
 * EduInfoPack and then an Integer-keyed map of CareerInfoPack. size and marshall throw
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class EduCareerInfoPacks implements ProtocolMessage {
    
    public int seqId;
    public byte result;
    public HashMap<Integer,EduInfoPack> eduInfoPacks= new HashMap<Integer,EduInfoPack>();
    public HashMap<Integer,CareerInfoPack> careerInfoPacks= new HashMap<Integer,CareerInfoPack>();
    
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
	    seqId = in.getInt();
	    result = in.get();
	    ProtoCodec.unmarshallMap(in, eduInfoPacks, Integer.class, EduInfoPack.class);
	    // The career map follows the education map in the byte stream, so these two reads must
	    // stay in this order.
	    ProtoCodec.unmarshallMap(in, careerInfoPacks, Integer.class, CareerInfoPack.class);
	} catch (BufferUnderflowException e) {
	    // An underflow is printed and swallowed, so the caller sees a normal return with whatever
	    // was decoded before the buffer ran out.
	    e.printStackTrace();
	}

    }

}
