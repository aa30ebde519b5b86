package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * The request to leave a group: the user, the sequence, the group's id as its two halves (sid,
 * then the creation timestamp: the same 8 bytes as the group id written little-endian), then the
 * app, the kind of leave and the user's name.
 */
public class ChatRoomQuitReq implements ProtocolMessage {
	public int uid;
	public int seqId;
	public int sid;
	public int timestamp;
	public int appId;
	public byte type;
	public String userName;

	@Override
	public int size() {
		// 16 covers uid, seqId, sid and timestamp, 4 is appId, 1 is type, then userName's
		// marshalled size.
		return 16 + 4 + 1 + ProtoCodec.calcMarshallSize(userName);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putInt(sid);
		buf.putInt(timestamp);
		buf.putInt(appId);
		buf.put(type);
		ProtoCodec.marshall(buf, userName);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		// sid prints as unsigned, so bits 0xFFFFFFFF show as 4294967295, not -1.
		return "uid = " + uid + " seqId = " + seqId + " sid = " + (sid & 0xFFFFFFFFL) + " timestamp = " + timestamp
				+ " appId = " + appId + " type = " + type + " userName = " + userName;
	}
}
