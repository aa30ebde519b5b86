/*
 * A 20-byte notification that is only sent: uid, seqId and resCode as ints, then the 8-byte roomId
 * last. Decoding throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ChatRoomNotifyReq implements ProtocolMessage {
	public int uid;
	public int seqId;
	public int resCode;
	public long roomId;

	@Override
	public int size() {
		return 20;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putInt(resCode);
		buf.putLong(roomId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

}
