/*
 * Carries a room's member counts with the uid and sequence id as a fixed 28-byte record. marshall
 * and unmarshall share one field order (uid, seqId, roomId, currNum, maxNum, totalNum), so a
 * change to either must be made in both.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatRoomCountRecord implements ProtocolMessage {

	public int uid;
	public int seqId;
	public long roomId;
	public int currNum;
	public int maxNum;
	public int totalNum;

	@Override
	public int size() {
		// 8 + 5 * 4
		return 28;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(uid);
		buf.putInt(seqId);
		buf.putLong(roomId);
		buf.putInt(currNum);
		buf.putInt(maxNum);
		buf.putInt(totalNum);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			uid = buf.getInt();
			seqId = buf.getInt();
			roomId = buf.getLong();
			currNum = buf.getInt();
			maxNum = buf.getInt();
			totalNum = buf.getInt();
		} catch (BufferUnderflowException e) {
			// If the buffer runs out part-way, the fields read before the underflow keep their new
			// values when InvalidProtocolData is thrown.
			throw new InvalidProtocolData(e);
		}
	}
}
