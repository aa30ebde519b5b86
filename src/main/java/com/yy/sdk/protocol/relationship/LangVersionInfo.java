/*
 * Outgoing-only request of a sequence id, a version and a short lang. marshall writes them in that
 * order and size matches it, and unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class LangVersionInfo implements ProtocolMessage {
    public int seqId;
    public int version;
    public short lang;

    @Override
    public int size() {
	// Two 4-byte ints and a 2-byte short make 10 bytes.
	return 4+4+2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	out.putInt(seqId);
	out.putInt(version);
	out.putShort(lang);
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
	strbuilder.append(", version:").append(version);
	strbuilder.append(", lang:").append(lang);
	return strbuilder.toString();
    }

}
