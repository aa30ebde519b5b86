/*
 * Wraps an opaque byte payload with an app id, an operation type and a timestamp. marshall and
 * unmarshall share the order appId, opType, payload, timestamp, and ProtoCodec frames the payload.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatRoomPayload implements Marshallable {
	public int appId;
	public short opType;
	public byte[] payload;
	public long timestamp;

	@Override
	public int size() {
		// 4 + 2 + 8 + payload.len
		return 6 + ProtoCodec.calcMarshallSize(payload) + 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putShort(opType);
		ProtoCodec.marshall(buf, payload);
		buf.putLong(timestamp);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId = buf.getInt();
			opType = buf.getShort();
			// The payload is read with the short byte-array form, which has to match the framing
			// that ProtoCodec.marshall writes in marshall.
			payload = ProtoCodec.unMarshallShortByteArray(buf);
			timestamp = buf.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
