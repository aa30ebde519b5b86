package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Receive-only form of the add-buddy reply with an optional trailing message. size and marshall
 * throw, so this type can't be sent.
 */
public class AddBuddyResWithMsg implements ProtocolMessage {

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
	/**
	 * 附加消息,可能不存在
	 */
	public String leftMsg;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			myUid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			buddyUid = in.getInt();
			buddyName = ProtoCodec.unMarshallByteArray(in);
			op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
			// Peers that omit the message end right after the op byte, and leftMsg then stays null
			// instead of underflowing.
			if (in.remaining() > 0)
				leftMsg = ProtoCodec.unMarshallString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Prints the same tag as AddBuddyRes, so log lines from the two classes can't be told
		// apart by prefix.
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
		sb.append(" ,leftMsg: ").append(leftMsg);
		return sb.toString();
	}
}
