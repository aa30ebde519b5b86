/*
 * Fixed 16-byte body of four ints (app, own uid, sequence and timestamp), written and read in that
 * order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class FourIdPacket implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public int timestamp;

	@Override
	public int size() {
		return 4 + 4 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		out.putInt(timestamp);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			myUid = in.getInt();
			seqId = in.getInt();
			// With fewer than 16 bytes one of these reads underflows and surfaces as
			// InvalidProtocolData; extra trailing bytes are left unread.
			timestamp = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
