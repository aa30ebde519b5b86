/*
 * Holds a room id and a sequence id as a fixed 12-byte record. marshall writes the long and then
 * the int, and unmarshall reads them back in that same order.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatRoomAckRecord implements Marshallable{
	public long roomId;
	public int seqId;

	@Override
	public int size() {
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putLong(roomId);
		buf.putInt(seqId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			roomId = buf.getLong();
			seqId = buf.getInt();
		} catch (BufferUnderflowException e) {
			// A buffer that is too short surfaces as InvalidProtocolData, so callers deal with one
			// checked protocol error instead of a runtime underflow.
			throw new InvalidProtocolData(e);
		}
	}
}
