package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatRoomUserRecord implements ProtocolMessage {
	public int lastUid;
	public long roomId;
	public int seqId;
	public int uid;
	public short number;

	@Override
	public int size() {
		// 8+ 3 * 4 + 2 = 22
		return 22;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putLong(roomId);
		buf.putInt(seqId);
		buf.putInt(uid);
		buf.putInt(lastUid);
		buf.putShort(number);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			roomId = buf.getLong();
			seqId = buf.getInt();
			uid = buf.getInt();
			lastUid = buf.getInt();
			number = buf.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
