/*
 * A room status reply that is only received: unmarshall reads uid, seqId, the 8-byte roomId,
 * currNum and a 1-byte resCode, 21 bytes in all. size and marshall throw, so only decoding is
 * supported.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatRoomStatusRes implements ProtocolMessage {
	public int uid;
	public int seqId;
	public long roomId;
	public int currNum;
	public byte resCode;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			uid = buf.getInt();
			seqId = buf.getInt();
			roomId = buf.getLong();
			currNum = buf.getInt();
			// resCode here is a single signed byte, while ChatRoomResultRes reads a 4-byte int, so
			// the two replies cannot share a decoder.
			resCode = buf.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		return "uid = " + uid + " seqId = " + seqId + " roomId = " + roomId + " currNum = "
				+ currNum + " resCode = " + resCode;
	}
}
