/*
 * A time reply: unmarshall reads the uid and then an 8-byte timestamp. size reports those 12
 * bytes, even though marshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatRoomTimeRes implements ProtocolMessage {
	public int uid;
	public long timestamp;

	@Override
	public int size() {
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			uid = buf.getInt();
			timestamp = buf.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
