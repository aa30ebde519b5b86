/*
 * Receive-only response describing a user's education entries. unmarshall reads uid, seqId,
 * version and a result byte, then decodes a collection of EducationInfo into the educations
 * vector; size and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class EducationInfoRes implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int version;
    public byte result;
    public Vector<EducationInfo> educations = new Vector<EducationInfo>();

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
            // uid is read before seqId, the reverse of the field declarations, because the byte
            // order of the message, not the field order, decides what is read.
            this.uid = buffer.getInt();
            this.seqId = buffer.getInt();
            this.version = buffer.getInt();
            this.result = buffer.get();
            
            // The collection follows the 13-byte fixed header of three ints and one byte.
            ProtoCodec.unmarshallCollection(buffer, educations, EducationInfo.class);
            

        }catch(BufferUnderflowException e){
            // Running out of bytes at any step is rethrown as InvalidProtocolData wrapping the
            // underflow, so callers deal with one checked exception.
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString(){
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("uid = ").append(uid);
        strbuilder.append(",seqId = ").append(seqId);
        strbuilder.append(",version = ").append(version);
        strbuilder.append(",result = ").append(result);
        return strbuilder.toString();
    }
}
