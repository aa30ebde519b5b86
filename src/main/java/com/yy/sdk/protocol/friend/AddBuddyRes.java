package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Add-buddy reply. Field order on the wire is myUid, appId, seqId, buddyUid, buddyName, then one
 * op byte; size, marshall and unmarshall must keep that same order.
 */
public class AddBuddyRes implements ProtocolMessage {

	/**
	 * 应答操作者用户id
	 */
	public int myUid;
	/**
	 * 应用id
	 */
	public int appId;
	/**
	 * 序号
	 */
	public int seqId;
	/**
	 * 对方用户id
	 */
	public int buddyUid;
	/**
	 * 对方的呢称
	 */
	public byte[] buddyName;
	/**
	 * 操作
	 */
	public ENUM_ADD_BUDDY_OP op;

	@Override
	public int size() {
		// Four 4-byte ints, the encoded buddyName, and 1 byte for op. A 5-byte name with a 2-byte
		// length prefix gives 16 + 7 + 1 = 24.
		return 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(buddyName) + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(myUid);
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(buddyUid);
		ProtoCodec.marshall(out, buddyName);
		out.put(op.byteValue());
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			myUid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			buddyUid = in.getInt();
			buddyName = ProtoCodec.unMarshallByteArray(in);
			// A short buffer anywhere above raises BufferUnderflowException, which is rethrown as
			// InvalidProtocolData.
			op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_AddBuddyRes ");
		sb.append("myUid=").append(myUid);
		sb.append(", appId=").append(appId);
		sb.append(", seqId=").append(seqId);
		sb.append(", buddyUid=").append(buddyUid);
		sb.append(", buddyName=");
		if (buddyName == null) {
			sb.append("null");
		} else {
			sb.append(new String(buddyName));
		}
		sb.append(", op=").append(op);
		return sb.toString();
	}
}
