package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only: size and marshall always throw. The fixed part is five ints and one byte, 21
 * bytes.
 */
public class PCS_UpdateGroupIntroRes implements ProtocolMessage {
	public int uid;
	public int seqId;
	public int roomId;
	public int sid;
	public int timestamp;
	public byte opRes;
	public int extra;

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
			roomId = buf.getInt();
			sid = buf.getInt();
			timestamp = buf.getInt();
			opRes = buf.get();
			// extra is an optional trailer. When it is absent, extra keeps its old value. With 1
			// to 3 bytes left, getInt underflows and becomes InvalidProtocolData.
			if (buf.remaining() > 0) {
				extra = buf.getInt();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
