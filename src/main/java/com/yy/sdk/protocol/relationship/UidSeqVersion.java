/*
 * Outgoing-only request of three ints, 12 bytes in all. marshall writes uid, seqId and version,
 * and unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class UidSeqVersion implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int version;
    
    @Override
    public int size() {
	
	return (4 + 4 + 4);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	
	// uid is written before seqId, unlike the field declarations; the written order is what
	// defines the bytes sent.
	out.putInt(uid);
	out.putInt(seqId);
	out.putInt(version);
	
	return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
	throw new UnsupportedOperationException();
    }
    
    @Override
    public String toString(){
	StringBuilder strbuilder = new StringBuilder();
	strbuilder.append("uid:").append(uid);
	strbuilder.append(", seqid:").append(seqId);
	strbuilder.append(", version:").append(version);
	return strbuilder.toString();
    }

}
