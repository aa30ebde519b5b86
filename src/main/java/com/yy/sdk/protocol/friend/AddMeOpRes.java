/*
 * Carries the outcome of handling an add-me request: four ints, the inviter's name as raw bytes
 * via ProtoHelper, then an op byte from the enum. The name sits between the fixed ints and the op,
 * so the op's position depends on the name's encoded size. size() adds that size to the fixed 17
 * bytes.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AddMeOpRes implements ProtocolMessage {
	public int invitor;
	public int myUid;
	public int appId;
	public int seqId;
	public byte[] invitorName;
	public ENUM_ADD_BUDDY_SERVER_OP op;
	@Override
	public int size() {
		// 4*4 ints plus 1 op byte make 17; the rest is whatever ProtoHelper reports for
		// invitorName.
		return (4*4+1+ProtoHelper.calcMarshallSize(invitorName));
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(invitor);
		out.putInt(myUid);
		out.putInt(appId);
		out.putInt(seqId);
		ProtoHelper.marshall(out,invitorName);
		// A null op throws NullPointerException here, after the earlier fields have already been
		// written into out.
		out.put(op.byteValue());
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			invitor = in.getInt();
			myUid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			invitorName = ProtoHelper.unmarshallBytes(in);
			op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}

	}
	@Override
	public String toString() {
		return "PCS_AddMeOpRes invitor=" + invitor + ", myUid=" + myUid +
				", appId=" + appId + ", seqId=" + seqId + ", invitorName=" + invitorName + ", op=" + op;
	}
}
