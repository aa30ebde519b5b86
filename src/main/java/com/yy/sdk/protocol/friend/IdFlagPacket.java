/*
 * A sequence int and one flag byte, 5 bytes in total, written and read in that order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class IdFlagPacket implements ProtocolMessage {
	public int seqId;
	public byte flag;

	@Override
	public int size() {
		return (4 + 1);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.put(flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			// The flag is read only after the int, so a 4-byte buffer sets seqId and then fails on
			// the flag with InvalidProtocolData.
			flag = in.get();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}
}
