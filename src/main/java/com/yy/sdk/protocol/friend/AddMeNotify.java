/*
 * Models a notice that another user wants to add this one: two ints, two strings encoded through
 * ProtoHelper, and a trailing way byte. The strings make the body length vary with their content,
 * so size() must stay in step with marshall. unmarshall reads the same sequence and fails as a
 * whole if anything is short.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AddMeNotify implements ProtocolMessage {
	public int appId;
	public int inviterUid;
	public String nickName;
	public String msg;
	public byte way;

	@Override
	public int size() {
		// 8 is the two ints, the final 1 the way byte; both strings are length-prefixed.
		return (8 + ProtoHelper.calcMarshallSize(nickName) + ProtoHelper.calcMarshallSize(msg) + 1);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(inviterUid);
		ProtoHelper.marshall(out, nickName);
		ProtoHelper.marshall(out, msg);
		out.put(way);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			// Underflow is reported as an InvalidProtocolData built from -1, so the original
			// exception is not attached to it.
			appId = in.getInt();
			inviterUid = in.getInt();
			nickName = ProtoHelper.unmarshallString(in);
			msg = ProtoHelper.unmarshallString(in);
			// Here way is required, so a missing last byte fails the whole message.
			way = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(-1);
		}
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		// Masking with 0xFFFFFFFFL prints the uid as unsigned, so an int of -1 shows as
		// 4294967295.
		strBuilder.append(" inviterUid: " + (inviterUid & 0xFFFFFFFFL));
		strBuilder.append(" way: "+way);
		return strBuilder.toString();
	}
}
