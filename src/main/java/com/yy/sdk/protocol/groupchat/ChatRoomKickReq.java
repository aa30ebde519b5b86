/*
 * A kick message that is only sent, 14 bytes long: uid, the 8-byte roomId, then a 2-byte resCode.
 * unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ChatRoomKickReq implements ProtocolMessage {

	public int uid;
	public long roomId;
	public short resCode;

	@Override
	public int size() {
		// 4 + 8 + 2 = 14
		return 14;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putLong(roomId);
		buf.putShort(resCode);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}
}
