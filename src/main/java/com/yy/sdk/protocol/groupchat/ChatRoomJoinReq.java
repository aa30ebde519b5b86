/*
 * A join request that is only sent: marshall writes uid, seqId and the 8-byte roomId into 16
 * bytes. unmarshall throws, so this type is never decoded from the wire.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ChatRoomJoinReq implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long roomId;

	@Override
	public int size() {
		return 16;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putLong(roomId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "uid = " + uid + " seqId = " + seqId + " roomId = " + roomId;
	}
}
