/*
 * Encodes a lone sequence int as a fixed 4-byte body.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class IdOnlyPacket implements ProtocolMessage {
	public int seqId;

	@Override
	public int size() {
		return (4);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			// A buffer with fewer than 4 bytes left fails here and is rethrown as
			// InvalidProtocolData; any bytes past the int are ignored.
			seqId = in.getInt();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}
}
