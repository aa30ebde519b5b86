/*
 * A fixed 24-byte record of an operation on a group member, read and written in one order: gid,
 * timestamp, uid, operator, then op. That order differs from the field declarations.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RoomUserRecord implements ProtocolMessage {
	public int operator;
	public int op;
	public int uid;
	public long gid;
	public int timestamp;

	@Override
	public int size() {
		// 8 + 4 + 3 * 4 = 24
		return 24;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putLong(gid);
		buf.putInt(timestamp);
		buf.putInt(uid);
		buf.putInt(operator);
		buf.putInt(op);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			gid = buf.getLong();
			timestamp = buf.getInt();
			uid = buf.getInt();
			operator = buf.getInt();
			// op is a full 4-byte int, whereas ChatRoomUserRecord ends with a 2-byte result, so
			// the two records are not interchangeable on the wire.
			op = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
