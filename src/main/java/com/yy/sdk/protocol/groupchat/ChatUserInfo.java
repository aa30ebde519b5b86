/*
 * Describes one chat-room user in both directions: appId, uid, the name string, seqId, sid,
 * timestamp and a 1-byte opRes. marshall and unmarshall use the same order, and size is 21 fixed
 * bytes plus the encoded name.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatUserInfo implements ProtocolMessage {
	public int uid;
	public int seqId;
	public String userName;
	public int sid;
	public int timestamp;
	public byte opRes;
	public int appId;

	@Override
	public int size() {
		// 8 + len(userName) + 4 + 4 + 4 + 1
		return 8 + ProtoCodec.calcMarshallSize(userName) + 4 + 4 + 4 + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(uid);
		ProtoCodec.marshall(buf, userName);
		buf.putInt(seqId);
		buf.putInt(sid);
		buf.putInt(timestamp);
		buf.put(opRes);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId = buf.getInt();
			uid = buf.getInt();
			// The name is read with ProtoCodec's short-string form, matching ProtoCodec.marshall
			// of the String in marshall. The fields after it can only be located once the name has
			// been consumed.
			userName = ProtoCodec.unMarshallShortString(buf);
			seqId = buf.getInt();
			sid = buf.getInt();
			timestamp = buf.getInt();
			opRes = buf.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		// uid is masked into a long so ids above Integer.MAX_VALUE print unsigned; for example, -1
		// prints as 4294967295. sid is printed signed.
		return "appId = " + appId + " uid = " + (uid & 0xffffffffl) + " userName = " + userName
				+ " seqId = " + seqId + " sid = " + sid + " timestamp = " + timestamp + " opRes = "
				+ opRes;
	}
}
