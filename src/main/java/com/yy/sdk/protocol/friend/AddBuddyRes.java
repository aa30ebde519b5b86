package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Add-buddy reply. Field order on the wire is uid, appId, seqId, peerUid, status, then one
 * op byte; size, marshall and unmarshall must keep that same order.
 */
public class AddBuddyRes implements ProtocolMessage {

	/**
	 * 应答操作者用户id
	 */
	public int uid;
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
	public int peerUid;
	/**
	 * 对方的呢称
	 */
	public byte[] status;
	/**
	 * 操作
	 */
	public ENUM_ADD_BUDDY_OP op;

	@Override
	public int size() {
		// Four 4-byte ints, the encoded status, and 1 byte for op. A 5-byte name with a 2-byte
		// length prefix gives 16 + 7 + 1 = 24.
		return 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(status) + 1;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(peerUid);
		ProtoCodec.marshall(out, status);
		out.put(op.byteValue());
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			peerUid = in.getInt();
			status = ProtoCodec.unMarshallByteArray(in);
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
		sb.append("uid=").append(uid);
		sb.append(", appId=").append(appId);
		sb.append(", seqId=").append(seqId);
		sb.append(", peerUid=").append(peerUid);
		sb.append(", status=");
		if (status == null) {
			sb.append("null");
		} else {
			sb.append(new String(status));
		}
		sb.append(", op=").append(op);
		return sb.toString();
	}
}
