/*
 * Carries a server's result for an add-buddy operation as four ints (app, own uid, sequence, buddy
 * uid) followed by one op byte, giving a fixed 17-byte body. marshall and unmarshall walk the
 * fields in the same order, so a change to one must be mirrored in the other and in size().
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AddBuddyOpRes implements ProtocolMessage {
	public int appId;
	public int myUid;
	public int seqId;
	public int buddyUid;
	public ENUM_ADD_BUDDY_SERVER_OP op;

	@Override
	public int size() {
		// This returns 17, the same number of bytes that marshall writes.
		return 17;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(myUid);
		out.putInt(seqId);
		out.putInt(buddyUid);
		// op must be set before marshall, because a null op throws NullPointerException here; the
		// enum supplies the single byte.
		out.put(op.byteValue());
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			myUid = in.getInt();
			seqId = in.getInt();
			buddyUid = in.getInt();
			// A buffer shorter than 17 bytes raises BufferUnderflowException, which is rethrown as
			// InvalidProtocolData. Fields read before the failure keep their new values.
			op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}
}
