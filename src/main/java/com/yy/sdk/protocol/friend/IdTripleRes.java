/*
 * Three ints (appId, myUid, seqId) written and read in one fixed 12-byte order, with no optional
 * tail.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class IdTripleRes implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;

	@Override
	public int size() {
		return (12);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			myUid = in.getInt();
			// Bytes beyond the twelfth are left in the buffer for the caller; only a shortfall is
			// reported, as InvalidProtocolData.
			seqId = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
