/*
 * A request that is only sent, carrying a group name and an operation type. size must run before
 * marshall, because size trims groupName to 256 and marshall then writes the trimmed value.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ChatRoomNameReq implements ProtocolMessage {
	public int uid;
	public int seqId;
	public int sid;
	public int timestamp;
	public int appId;
	public String groupName;
	public int opType;

	@Override
	public int size() {
		groupName = ProtoCodec.limitLength(groupName, 256);
		// Six 4-byte ints (24 bytes) plus whatever calcMarshallSize reports for the trimmed name.
		return ProtoCodec.calcMarshallSize(groupName) + 4 + 4 + 4 + 4 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		// On the wire timestamp comes before sid, the reverse of the field declarations, so keep
		// this order when editing.
		buf.putInt(timestamp);
		buf.putInt(sid);
		buf.putInt(appId);
		ProtoCodec.marshall(buf, groupName);
		buf.putInt(opType);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
}
