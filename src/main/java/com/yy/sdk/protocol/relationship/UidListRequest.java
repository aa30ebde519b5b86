/*
 * Outgoing-only request naming a sender uid, an appId and a seqId, followed by a list of target
 * uids and a list of info keys. size and marshall agree on that layout, and unmarshall throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.Vector;

public class UidListRequest implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seqId;
    public Vector<Integer> uids = new Vector<Integer>();
    public Vector<String> infoKeys = new Vector<String>();

    @Override
    public int size() {
	// Three ints give 12 bytes, then each collection adds the encoded length ProtoCodec computes,
	// in the same order marshall writes them.
	return 4 + 4 + 4 
		+ ProtoCodec.calcCollectionSize(uids) 
		+ ProtoCodec.calcCollectionSize(infoKeys);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
	out.putInt(uid);
	out.putInt(appId);
	out.putInt(seqId);
	// uids go before infoKeys; the receiver reads them in this order.
	ProtoCodec.marshallCollection(out, uids, Integer.class);
	ProtoCodec.marshallCollection(out, infoKeys, String.class);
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
	strbuilder.append(", appId:").append(appId);
	strbuilder.append(", seqId:").append(seqId);
	strbuilder.append(", uids size:").append(uids.size());
	// The label "otherAttr" reports the number of entries in infoKeys.
	strbuilder.append(", otherAttr:").append(infoKeys.size());
	return strbuilder.toString();
    }

}
