package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomUserRecord implements ProtocolMessage {
	public int lastUid;
	public int number;
	public int uid;
	public long roomId;
	public int seqId;

	@Override
	public int size() {
		// 8 + 4 + 3 * 4 = 24
		return 24;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putLong(roomId);
		buf.putInt(seqId);
		buf.putInt(uid);
		buf.putInt(lastUid);
		buf.putInt(number);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			roomId = buf.getLong();
			seqId = buf.getInt();
			uid = buf.getInt();
			lastUid = buf.getInt();
			number = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
