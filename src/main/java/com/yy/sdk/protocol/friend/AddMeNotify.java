package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Same layout as the byte-array request, but both texts travel as strings; size() must agree with
 * marshall().
 */
public class AddMeNotify implements ProtocolMessage {
	public int appId;
	public int invitor;
	public String invitorName;
	public String leftMsg;
	public byte source;

	@Override
	public int size() {
		// 8 is the two ints, the final 1 the source byte; both strings are length-prefixed.
		return (8 + ProtoHelper.calcMarshallSize(invitorName) + ProtoHelper.calcMarshallSize(leftMsg) + 1);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(invitor);
		ProtoHelper.marshall(out, invitorName);
		ProtoHelper.marshall(out, leftMsg);
		out.put(source);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			invitor = in.getInt();
			invitorName = ProtoHelper.unmarshallString(in);
			leftMsg = ProtoHelper.unmarshallString(in);
			// Here source is required, so a missing last byte fails the whole message.
			source = in.get();
		} catch (BufferUnderflowException e) {
			// The underflow cause is dropped; only the code -1 reaches the caller.
			throw new InvalidProtocolData(-1);
		}
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(" invitor: " + (invitor & 0xFFFFFFFFL));
		strBuilder.append(" source: "+source);
		return strBuilder.toString();
	}
}
