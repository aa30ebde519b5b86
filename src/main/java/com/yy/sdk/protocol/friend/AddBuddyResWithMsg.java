/*
 * Decodes an add-buddy reply that may carry a trailing message. The fields arrive as uid, appId,
 * seqId, peerUid, length-prefixed status bytes and an op byte, then an optional string. It is
 * receive-only, so size and marshall throw, and unmarshall fills the public fields in wire order
 * for toString to render. A buffer that is too short comes out as InvalidProtocolData.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AddBuddyResWithMsg implements ProtocolMessage {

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
	/**
	 * 附加消息,可能不存在
	 */
	public String msg;

	@Override
	public int size() {
		// Receive-only: nothing should size or encode this message.
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			peerUid = in.getInt();
			status = ProtoCodec.unMarshallByteArray(in);
			op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
			// Peers that omit the message end right after the op byte, and msg then stays null
			// instead of underflowing.
			if (in.remaining() > 0)
				msg = ProtoCodec.unMarshallString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The label is the same as the plain add-buddy reply's; only the trailing msg part, which
		// prints null when absent, tells the two apart.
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
		sb.append(" ,msg: ").append(msg);
		return sb.toString();
	}
}
