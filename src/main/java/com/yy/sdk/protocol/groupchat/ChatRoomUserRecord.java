/*
 * A fixed 22-byte record of a user change in a group, both encoded and decoded. The wire order is
 * gid, timestamp, uid, operator, result, which differs from the field declaration order, so
 * marshall and unmarshall must be edited together.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatRoomUserRecord implements ProtocolMessage {
	public int operator;
	public long gid;
	public int timestamp;
	public int uid;
	public short result;

	@Override
	public int size() {
		// 8+ 3 * 4 + 2 = 22
		return 22;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putLong(gid);
		buf.putInt(timestamp);
		buf.putInt(uid);
		buf.putInt(operator);
		buf.putShort(result);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			gid = buf.getLong();
			timestamp = buf.getInt();
			uid = buf.getInt();
			operator = buf.getInt();
			// result is read as a 2-byte short, which is why the total comes to 22 rather than a
			// multiple of 4.
			result = buf.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
