/*
 * Fixed 12-byte body of appId, uid and seqId, the same layout as IdTripleRes but with the middle
 * field named uid.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class IdTriple implements ProtocolMessage {
	public int appId;
	public int uid;
	public int seqId;

	@Override
	public int size() {
		return (12);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putInt(seqId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			uid = in.getInt();
			// A short buffer stops at the first failing getInt, and the earlier fields keep what
			// was read before InvalidProtocolData is thrown.
			seqId = in.getInt();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}

	}
}
